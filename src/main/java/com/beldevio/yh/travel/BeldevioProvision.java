/*
 * Page that shows a bundled HTML agreement by loading a file from the app's assets into a WebView,
 * with no other setup of the view.
 */
package com.beldevio.yh.travel;

import com.beldevio.yh.R;

import android.os.Bundle;
import android.webkit.WebView;

import com.beldevio.yh.base.BaseActivity;

public class BeldevioProvision extends BaseActivity {
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beldevio_agreement);
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("file:///android_asset/asset/btw_provision.html");
	}
}
