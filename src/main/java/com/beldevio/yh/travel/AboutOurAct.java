/*
 * Shows a fixed screen whose back control closes it, with a line giving the installed version name
 * read from the package manager.
 */
package com.beldevio.yh.travel;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;

/**
 * 关于我们: the app's name and version, opened from AppSettingAct (written from its caller).
 */
public class AboutOurAct extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty, so the label shows only the prefix if the lookup throws.
        String version = "";
        try {
            // Flags 0 ask for no extra package details; only versionName is used.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package always has info
        }
        ((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
    }
}
