/*
 * Owns one ProgressDialog per screen, created on first show and reused afterwards. Each show
 * publishes it to UIUtils.progressDialog, so UIUtils.dismissProgress can close it from elsewhere.
 * release must run when the screen is destroyed; after it, show calls do nothing because the
 * context is gone.
 */
package com.beldevio.yh.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.beldevio.yh.R;

/**
 * 每个界面自己的模态进度框。show/showLoading/showProgress/showProgressDialog 都显示它，
 * hide/dismiss/hideLoading/dismissLoading/hideProgress/dismissProgress/dismissProgressDialog 都关闭它
 */
public class MaterialUIUtils {

    private Context context;
    private ProgressDialog progressDialog;

    public MaterialUIUtils(Context context) {
        this.context = context;
    }

    /**
     * @param cancelable whether back closes the dialog
     * @param messageRes the text shown beside the spinner
     */
    public void showProgress(boolean cancelable, int messageRes) {
        // No dialog is shown once release has cleared the context or while the Activity is
        // finishing.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            // Touching outside never closes it; only cancelable decides whether back does.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Calling again while the dialog is showing only updates cancelable and the message.
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(context.getString(messageRes));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Each show makes this screen's dialog the shared one, replacing whatever another screen
        // set.
        UIUtils.progressDialog = progressDialog;
    }

    public void showProgress() {
        showProgress(true, R.string.please_wait);
    }

    public void showLoading(boolean cancelable, int messageRes) {
        showProgress(cancelable, messageRes);
    }

    public void showLoading() {
        showProgress();
    }

    public void showProgressDialog(boolean cancelable, int messageRes) {
        showProgress(cancelable, messageRes);
    }

    public void show() {
        showProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideProgress() {
        dismissProgress();
    }

    public void hideLoading() {
        dismissProgress();
    }

    public void dismissLoading() {
        dismissProgress();
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public void hide() {
        dismissProgress();
    }

    public void dismiss() {
        dismissProgress();
    }

    /**
     * Closes the dialog and lets go of the screen; called from the screen's onDestroy.
     */
    public void release() {
        dismissProgress();
        // Clears the shared field only if it still points here, so a dialog that another screen
        // set later stays reachable.
        if (UIUtils.progressDialog == progressDialog) {
            UIUtils.progressDialog = null;
        }
        progressDialog = null;
        context = null;
    }
}
