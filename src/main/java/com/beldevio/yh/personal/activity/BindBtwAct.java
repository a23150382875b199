/*
 * Shows a form that binds the current third-party login to an existing account. initViews wires
 * the navigation bar's action button to bindExistingMobile and a text link to ResetPswAct.
 * bindExistingMobile posts the typed mobile number and password to the bind endpoint, shows a
 * progress indicator while the request runs and shows a toast for each outcome. onDestroy cancels
 * queued requests that carry the activity's tag.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.NavigationBar;

public class BindBtwAct extends MyBaseActivity {

    NavigationBar navBar;
    EditText mobileInput;
    EditText codeInput;
    TextView resetPswLink;

    /**
     * Must run after setContentView, because every findViewById here searches the act_bind_btw
     * layout. The inputs are read only when the action button is tapped, so blank fields are read
     * as empty strings and are not checked before sending.
     */
    void initViews() {

        navBar = (NavigationBar) findViewById(R.id.nav);
        mobileInput = (EditText) findViewById(R.id.mobile_input);
        codeInput = (EditText) findViewById(R.id.code_input);

        navBar.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindExistingMobile();
            }
        });

        resetPswLink = (TextView) findViewById(R.id.reset_psw);
        resetPswLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BindBtwAct.this,ResetPswAct.class);
                startActivity(i);
            }
        });
    }

    void bindExistingMobile() {
        String mobile = mobileInput.getText().toString();
        // The second input's text is sent under the password key, whatever its field name says.
        String psw = codeInput.getText().toString();

        // setRetrys(0) makes a failed bind show its error at once rather than post the same
        // credentials again. onStart shows the shared progress dialog and onFinish dismisses it.
        this.createBtwVolley()
                .load("https://m.hotelapp.example/v2/member/thirdPartyBindExistMobile")
                .method(Request.Method.POST)
                .setParam("mobile", mobile)
                .setParam("password", psw)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<Object>() {

                    @Override
                    public void onBtwError(BtwRespError err) {
                        UIUtils.showToast(err.errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError err) {

                        UIUtils.showToast("网络错误");
                    }

                    @Override
                    public void onResponse(Object response) {
                        UIUtils.showToast("绑定成功");
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }
                }).excute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_btw);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests in the application-wide queue that are tagged with the string
        // BindBtwAct, so a matching request does not call back into a destroyed activity.
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll("BindBtwAct");
    }
}
