/*
 * Shows a partner's OAuth sign-in page in a WebView and, once the page redirects to the app's
 * callback URI, sends the returned authorization code to the member server to bind that partner to
 * the account. loadAuthPage starts the flow from onCreate. The WebViewClient intercepts every
 * navigation: it loads ordinary pages itself and hands the callback URL to bindThirdParty instead
 * of loading it. The server's errcode decides the result returned to the caller: RESULT_OK with
 * the partner id, 100 passed through as the result code, or RESULT_CANCELED. The intent field is
 * set before the page loads, so it is ready when bindThirdParty reads the partner id from it.
 */
package com.beldevio.yh.personal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.common.exvolley.utils.NukeDNS;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.model.my.thirdparty.ThirdPartyDoBindResponse;

public class ThirdPartyDoBindAct extends MyBaseActivity {

    private WebView webView;
    /**
     * Launching intent, kept so bindThirdParty can read key_third_party_id after the redirect
     * arrives.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_bind);
        webView = (WebView) findViewById(R.id.thirdparty_page);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // Every navigation returns true, so the WebView never handles a URL by itself. A URL
            // starting with the callback URI is consumed and never displayed, and any other URL is
            // loaded into the same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DLog.logInfo("shouldOverrideUrlLoading " + url);
                if (url.startsWith(getResources().getString(R.string.thirdparty_callback_uri))) {
                    // The progress dialog opened here is dismissed in every branch of
                    // bindThirdParty's response and error listeners.
                    getMaterialUIUtils().showProgressDialog(false, R.string.loading);
                    bindThirdParty(url);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        intent = getIntent();
        loadAuthPage();
    }

    /**
     * For a callback ending in ?code=abc123 the extracted code is abc123. It is sent with the
     * partner id from the launching intent and the same redirect_uri the sign-in page was opened
     * with.
     */
    private void bindThirdParty(final String url) {
        // the authorization code follows the first '=' after "code" in the callback url
        String code = url.substring(url.indexOf('=', url.indexOf("code")) + 1);

        // Defaults to -1 when the caller supplied no id; the value is echoed back in the RESULT_OK
        // intent.
        final int thirdPartyId = intent.getIntExtra("key_third_party_id", -1);

        String bindUrl = String.format("https://m.hotel-app.example/v2/member/bindThirdParty?third_party_id=%d&redirect_uri=%s&code=%s",
                thirdPartyId,
                getResources().getString(R.string.thirdparty_callback_uri),
                code);

        // The GET response is parsed into ThirdPartyDoBindResponse, and its errcode picks one of
        // three outcomes; the request only starts at excute().
        ExVolley.with(this).load(bindUrl).method(Request.Method.GET).response(new Response.Listener<ThirdPartyDoBindResponse>() {
            @Override
            public void onResponse(ThirdPartyDoBindResponse r) {
                if (r.errcode == 0) {
                    // On errcode 0 the result is set only when the dialog button is tapped, while
                    // the progress dialog is dismissed right after the dialog is shown.
                    new AlertDialog.Builder(ThirdPartyDoBindAct.this)
                            .setTitle("绑定成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(Activity.RESULT_OK, new Intent().putExtra("key_third_party_id", thirdPartyId));
                                    finish();
                                }
                            })
                            .show();
                    getMaterialUIUtils().dismissProgressDialog();
                } else if (r.errcode == 100) {
                    // Errcode 100 becomes the result code itself, with no data;
                    // UnboundThirdPartyAct, on receiving result code 100, passes it on and
                    // finishes as well.
                    setResult(r.errcode, null);
                    getMaterialUIUtils().dismissProgressDialog();
                    finish();
                } else {
                    // Any other errcode ends with RESULT_CANCELED once the dialog is confirmed.
                    new AlertDialog.Builder(ThirdPartyDoBindAct.this)
                            .setTitle("绑定失败")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setResult(RESULT_CANCELED, null);
                                    finish();
                                }
                            })
                            .show();
                    getMaterialUIUtils().dismissProgressDialog();
                }
            }
        }, ThirdPartyDoBindResponse.class).error(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only removes the progress dialog; no result is set, and the
                // activity stays open on the page shown before the callback.
                getMaterialUIUtils().dismissProgressDialog();
            }
        }).excute();
    }

    /**
     * Builds the authorize URL with response_type=code so the partner redirects back with a code,
     * and passes it through NukeDNS.resolve before loading.
     */
    private void loadAuthPage() {
        String url = String.format("https://oauth.partner-hotel.example/auth/authorize?client_id=%s&redirect_uri=%s&response_type=code",
                getResources().getString(R.string.thirdparty_client_id),
                getResources().getString(R.string.thirdparty_callback_uri));
        // the partner's sign-in page is on the stand-in server when yh.server is set
        webView.loadUrl(NukeDNS.resolve(url));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView's history first. Only when there is no page to go back to does
        // the default handling run, which closes the screen with RESULT_CANCELED unless a result
        // was already set.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
