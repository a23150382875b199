/*
 * Hosts the profile-editing screen by placing a new MyProfileFragment into the layout's root
 * container during onCreate.
 */
package com.beldevio.yh.personal.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.personal.fragment.MyProfileFragment;

/**
 * 修改用户信息
 */
public class ChangeProfileActivity extends BaseActivity {

    public static final String className = ChangeProfileActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_change_profile);
        addProfileFragment();
    }

    /**
     * Runs after setContentView so that R.id.root exists. The transaction adds rather than
     * replaces, and commit schedules it instead of running it immediately.
     */
    private void addProfileFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MyProfileFragment mpfFragment = new MyProfileFragment();
        ft.add(R.id.root, mpfFragment);
        ft.commit();
    }

}
