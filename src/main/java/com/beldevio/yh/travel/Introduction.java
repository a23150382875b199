/*
 * Shows the introduction layout under a toolbar set as the support action bar with an empty title,
 * and closes when the back layout is tapped. The views come from ButterKnife, so setupToolbar must
 * run after inject, when both fields are set.
 */
package com.beldevio.yh.travel;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;

public class Introduction extends MyBasicActivity {
    LinearLayout navBack;
    Toolbar toolbar;

    private void setupToolbar() {
        // The empty title hides the default label.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.inject(this);
        setupToolbar();
    }
}
