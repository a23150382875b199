/*
 * Hosts a single TelChargeFragment. On first creation a logged-in user sees it at once; a guest is
 * sent to LoginAndRegistActivity with request code 10012, and when that returns the fragment is
 * added if the user is now logged in, otherwise the screen closes.
 */
package com.beldevio.yh.local.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.local.fragment.TelChargeFragment;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.utils.LoginControl;

/**
 * 话费充值：单独承载 TelChargeFragment 的页面（会员商城的充值入口）。The fragment needs the
 * logged-in user's mobile, so a guest logs in first and the page closes if the login is left.
 */
public class TelChargeActivity extends MyBaseActivity {
    private Toolbar toolbar;
    private LinearLayout backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_charge);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (LinearLayout) findViewById(R.id.toolbar_back_layout);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_color));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A recreated activity keeps the fragment the system restored.
        if (savedInstanceState == null) {
            if (LoginControl.getInstance(this).isLogin()) {
                showCharge();
            } else {
                // 10012 must match the check in onActivityResult, which looks at the login state
                // rather than the result code.
                startActivityForResult(new Intent(this, LoginAndRegistActivity.class), 10012);
            }
        }
    }

    private void showCharge() {
        // Reached from a first creation or from the login screen's return, the two paths a fresh
        // page takes.
        getFragmentManager().beginTransaction()
                .add(R.id.tel_charge_container, TelChargeFragment.newInstance()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10012) {
            if (LoginControl.getInstance(this).isLogin()) {
                showCharge();
            } else {
                // Leaving the login without logging in closes the page, since the fragment needs
                // the user's mobile.
                finish();
            }
        }
    }
}
