/*
 * Shows the utility payment agreement by loading a bundled HTML asset into the layout's WebView
 * after the content view is set.
 */
package com.beldevio.yh.local.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;

public class SdmPayAgreementActivity extends BaseActivity {
	private WebView webView;
	
	private void initWebView(){
		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/asset/sdm_pay_agreement.html");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdm_pay_agreement);
		initWebView();
	}
}
