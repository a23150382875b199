/*
 * Shows a web page in a WebView under a toolbar whose title text follows the page's title.
 * onCreate copies intent extras into fields, sets up the toolbar, then loads the "url" extra with
 * the other extras appended as query parameters. The back key steps back through the page history
 * before leaving, and the toolbar's back container always finishes the activity.
 */
package com.beldevio.yh.travel;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;

public class WebActivity extends BaseActivity {
	private WebView webView;
	private String url;
    private String today, tomorrow;
    private String cityId, cityIdAlt, cityName;
    private int accountType;
    private int memId;
    private double longitude, latitude;
	TextView titleView;
    private Toolbar toolbar;
    private LinearLayout backLayout;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        backLayout = (LinearLayout) findViewById(R.id.bar_button_back_container);

        // The toolbar's own title is blanked, so the page title appears only in titleView.
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.dark_red));

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_web);
		url = getIntent().getStringExtra("url");
        today = getIntent().getStringExtra("today");
        tomorrow = getIntent().getStringExtra("tomorrow");
        cityId = getIntent().getStringExtra("cityid");
        cityIdAlt = getIntent().getStringExtra("city_id");
        cityName = getIntent().getStringExtra("city_name");
        // Missing extras fall back to account_type 2, mem_id 0, and 1.0 for longitude and
        // latitude.
        accountType = getIntent().getIntExtra("account_type", 2);
        memId = getIntent().getIntExtra("mem_id", 0);
        longitude = getIntent().getDoubleExtra("longitude", 1.0);
        latitude = getIntent().getDoubleExtra("latitude", 1.0);

        initViews();

		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
            // The query key city_id takes the "cityid" extra and cityid takes the "city_id" extra.
            // Values go in unencoded, and %s writes a missing string extra as the text "null"; for
            // example, accountType 2 and longitude 1.0 become account_type=2 and longitude=1.0.
            webView.loadUrl(String.format("%1$s?city_id=%2$s&today=%3$s&tomorrow=%4$s&cityid=%5$s&city_name=%6$s&account_type=%7$s&longitude=%8$s&latitude=%9$s&mem_id=%10$s",
                    url, cityId, today, tomorrow, cityIdAlt, cityName, accountType, longitude, latitude, memId));
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
				// An empty or null title leaves the previous title text in place.
				if (!TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
			}
		});
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back pops the web history while there is any; only on the first page does the key reach
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
