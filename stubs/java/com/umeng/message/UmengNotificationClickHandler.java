/*
 * Stand-in for Umeng push (com.umeng.message.UmengNotificationClickHandler), which no registry
 * serves: the callbacks the app overrides for a tap on a push notification.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public UmengNotificationClickHandler() {
    }

    /** Called for a notification with a custom action; the default does nothing. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /** The default opens the app at its launcher screen. */
    public void openActivity(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
