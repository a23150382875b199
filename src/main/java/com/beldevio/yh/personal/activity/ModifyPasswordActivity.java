/*
 * Password settings screen with rows to modify or find the login password and to set, modify or
 * find the pay password. onCreate injects the views, reads mebType and wires the toolbar and the
 * login-password rows. onResume reloads user info each time, and its response handler decides how
 * the pay-password rows look and where they lead. The login-password rows are disabled, with
 * notices shown, when isWxLoggedIn reports true.
 */
package com.beldevio.yh.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.utils.PrefsManager;

public class ModifyPasswordActivity extends MyBaseActivity {

    RelativeLayout modifyLoginPwdLayout;

    RelativeLayout findLoginPwdLayout;

    RelativeLayout modifyPayPwdLayout;

    RelativeLayout findPayPwdLayout;

    TextView modifyPayPwdText;

    LinearLayout navBack;

    Toolbar toolbar;

    TextView cannotModifyPasswordText;

    TextView cannotFindPasswordText;

    // meb_type字段
    int mebType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.inject(this);

        // Defaults to 0 when absent. It is passed on to every child screen except the
        // question-setup screen.
        mebType = getIntent().getIntExtra("meb_type", 0);

        setupToolbar();
        setupItems();
    }

    private void setupToolbar() {
        toolbar.setTitle("");
        setToolbar(toolbar);
        navBack.setOnClickListener(new ModifyPasswordActivity$1(this));
    }

    private void setupItems() {
        // No listeners are attached in this branch, and the visible notices explain why both login
        // rows do nothing.
        if (PrefsManager.getInstance(this).isWxLoggedIn()) {
            modifyLoginPwdLayout.setEnabled(false);
            findLoginPwdLayout.setEnabled(false);
            cannotModifyPasswordText.setVisibility(View.VISIBLE);
            cannotFindPasswordText.setVisibility(View.VISIBLE);
        } else {
            modifyLoginPwdLayout.setEnabled(true);
            findLoginPwdLayout.setEnabled(true);
            cannotModifyPasswordText.setVisibility(View.GONE);
            cannotFindPasswordText.setVisibility(View.GONE);
            modifyLoginPwdLayout.setOnClickListener(new ModifyPasswordActivity$2(this));
            findLoginPwdLayout.setOnClickListener(new ModifyPasswordActivity$3(this));
        }

        // Attached in both branches because the pay password does not depend on login type here.
        // The row's visibility is set later by the response handler.
        findPayPwdLayout.setOnClickListener(new ModifyPasswordActivity$4(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the pay-password rows after the user comes back from
        // setting or changing it.
        loadUserInfo();
    }

    private void loadUserInfo() {
        createBtwVolley()
                .load("http://m.shop.example/member_v2/info/get")
                .method(0)
                .setUIComponent(this)
                .setResponseHandler(new ModifyPasswordActivity$5(this)).excute();
    }
}
