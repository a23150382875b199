/*
 * Hosts one ScenicFragment under a green, untitled toolbar whose back area closes the activity.
 * onCreate sets the layout and takes the fragment manager. It then injects the views through
 * ButterKnife, and only after that calls setupContent, which reads the toolbar, the back button
 * and the manager.
 */
package com.beldevio.yh.travel;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.travel.fragment.ScenicFragment;

public class ScenicIndexActivity extends MyBasicActivity {

    Toolbar toolbar;
    LinearLayout navBackButton;
    FrameLayout contentFrame;
    /**
     * Assigned in onCreate before setupContent, which uses it to begin the fragment transaction.
     */
    private FragmentManager fragmentManager;

    private void setupContent() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.kyt_green));
        toolbar.setTitle("");
        navBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This transaction is on the back stack, but onBackPressed closes the activity
        // instead of popping the only ScenicFragment.
        FragmentTransaction ft =  fragmentManager.beginTransaction();
        ft.replace(R.id.scenic_content_frame, new ScenicFragment());
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // With one or no back-stack entries, back finishes the activity. With more, the superclass
        // pops the top fragment.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scenic);
        fragmentManager = getFragmentManager();
        // Injection must come before setupContent, because setupContent calls methods on toolbar
        // and navBackButton.
        ButterKnife.inject(this);
        setupContent();
    }
}
