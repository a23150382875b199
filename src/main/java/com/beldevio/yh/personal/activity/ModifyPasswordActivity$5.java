/*
 * Handles the user-info response by switching the pay-password row between modify mode and set
 * mode. If a pay password exists, the find row is shown and the row opens the modify screen.
 * Otherwise the find row is hidden and the row opens the security-question setup. Progress is
 * shown and dismissed only while getFirstLaunch is true, and both error paths show the same
 * network-error toast.
 */
package com.beldevio.yh.personal.activity;

import android.view.View;
import android.widget.Toast;

import com.beldevio.yh.R;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.model.paypassword.UserPayPwdStatus;

class ModifyPasswordActivity$5 extends BtwVolley.ResponseHandler<UserPayPwdStatus> {
    final ModifyPasswordActivity activity;

    ModifyPasswordActivity$5(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public void handleStatus(UserPayPwdStatus resp) {
        // Each response replaces the row's listener, so repeated loads from onResume leave only
        // the latest listener attached.
        if (resp.isPayPwdSet) {
            this.activity.findPayPwdLayout.setVisibility(View.VISIBLE);
            this.activity.modifyPayPwdText.setText(R.string.modify_pay_pwd);
            this.activity.modifyPayPwdLayout.setOnClickListener(new ModifyPasswordActivity$5$1(this));
            return;
        }
        this.activity.findPayPwdLayout.setVisibility(View.GONE);
        this.activity.modifyPayPwdText.setText(R.string.set_pay_pwd);
        this.activity.modifyPayPwdLayout.setOnClickListener(new ModifyPasswordActivity$5$2(this));
    }

    @Override
    public void onResponse(UserPayPwdStatus o) {
        handleStatus(o);
    }

    @Override
    public void onStart() {
        // onStart and onFinish test the same flag, so show and dismiss stay paired only if the
        // flag does not change between the two calls.
        if (this.activity.getFirstLaunch()) {
            this.activity.getMaterialUIUtils().showProgress();
        }
    }

    @Override
    public void onFinish() {
        if (this.activity.getFirstLaunch()) {
            this.activity.getMaterialUIUtils().dismissProgress();
        }
    }

    @Override
    public void onNetworkError(VolleyUtils.NetworkError error) {
        Toast.makeText(this.activity, this.activity.getString(R.string.error_network), 0).show();
    }

    @Override
    public void onBtwError(BtwRespError error) {
        // Server errors also show the generic network-error text, not the message carried in the
        // error.
        Toast.makeText(this.activity, this.activity.getString(R.string.error_network), 0).show();
    }
}
