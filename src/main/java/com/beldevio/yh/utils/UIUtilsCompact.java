/*
 * Holds one Activity's context and an optional dialog, so that request callbacks can close the
 * dialog.
 */
package com.beldevio.yh.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 同一个Activity的UI操作方法的封装
 */
public class UIUtilsCompact {

    private Context context;

    private Dialog dialog;

    public UIUtilsCompact(Context context) {
        this.context = context;
    }

    /**
     * 取消dialog
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the field makes later calls do nothing. A dialog that is set but not
            // showing keeps its reference.
            dialog = null;
        }
    }
}
