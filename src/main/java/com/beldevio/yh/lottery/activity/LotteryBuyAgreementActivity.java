/*
 * Shows the purchase agreement by loading an HTML file bundled in the app's assets into a WebView
 * once the layout is set.
 */
package com.beldevio.yh.lottery.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;

public class LotteryBuyAgreementActivity extends BaseActivity {
    private WebView webView;

    private void initWebView() {
        webView = (WebView) findViewById(R.id.lottery_buy_aggreement_webview);

        // The path points to the asset subfolder inside the assets directory.
        webView.loadUrl("file:///android_asset/asset/goucaixieyi.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_buy_aggreement);

        initWebView();
    }
}
