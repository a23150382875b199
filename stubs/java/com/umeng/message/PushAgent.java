/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent), which no registry serves. There is no
 * push server: the device never registers (getRegistrationId() is ""), no message arrives, and
 * aliases are accepted and kept in memory only.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private boolean debugMode;
    private boolean enabled;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private final Map<String, String> aliases = new HashMap<String, String>();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** The device token; empty because the device never registers with a push server. */
    public String getRegistrationId() {
        return "";
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void enable() {
        enabled = true;
        if (debugMode) {
            Log.d("PushAgent", "enable");
        }
    }

    public void onAppStart() {
        if (debugMode) {
            Log.d("PushAgent", "onAppStart, enabled=" + enabled);
        }
    }

    /**
     * Sets the alias of the given type for this device; true when accepted.
     */
    public boolean addAlias(String alias, String type) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        return true;
    }
}
