/*
 * Hosts a login fragment and a register fragment in one frame container, picking the first one
 * from an intent extra. It can switch between them with a two-stage 3D flip. flipView rotates the
 * container between the given angles with an accelerating curve. When that ends, DisplayNextView
 * posts SwapViews, which replaces the fragment and rotates back to 0 with a decelerating curve.
 * container is assigned by the view injector in onCreate and must be set before flipView runs.
 */
package com.beldevio.yh.personal.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.personal.Util_Rotate3DAnimation;
import com.beldevio.yh.personal.fragment.LoginFragment;
import com.beldevio.yh.personal.fragment.RegistFragment;

public class LoginAndRegistActivity extends MyBaseActivity {

    /**
     * Package-private so the injector can assign it and DisplayNextView and SwapViews can read it.
     */
    FrameLayout container;
    private int index;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;


    /**
     * Index 0 shows login and 1 shows register. Any other value commits an empty transaction and
     * leaves the container unchanged.
     */
    private void showFragment(int index) {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (index == 0) {
            fragmentTransaction.replace(R.id.fl_container, LoginFragment.newInstance());
        } else if (index == 1) {
            fragmentTransaction.replace(R.id.fl_container, RegistFragment.newInstance());
        }
        fragmentTransaction.commit();
    }


    /**
     * Callers choose the first-half angles, for example 0 to 90. The forward flag and nextFragment
     * are only carried to the listener, and the flag later sets the second half's starting angle.
     */
    public void flipView(boolean forward, Fragment nextFragment, float start, float end) {

        float centerX = container.getWidth() / 2.0f;
        float centerY = container.getHeight() / 2.0f;

        // 创建3D旋转动画
        Util_Rotate3DAnimation rotation = new Util_Rotate3DAnimation(start, end, centerX, centerY,
                310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new LoginAndRegistActivity$DisplayNextView(this, forward, nextFragment));

        container.startAnimation(rotation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_regist);
        ButterKnife.inject(this);
        // A missing extra falls back to index 0, the login fragment.
        if (getIntent()!= null){
            index = getIntent().getIntExtra("index", 0);
            showFragment(index);
        }else {
            showFragment(0);
        }
    }

}
