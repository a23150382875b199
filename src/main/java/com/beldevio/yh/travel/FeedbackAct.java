/*
 * Lets the user send free-text feedback. onCreate binds the input and the submit view to this
 * activity's click handler; onClick rejects blank text and otherwise calls submitFeedback, which
 * POSTs the text with the OS name, the SDK string and the app's version name. On success the input
 * is cleared and a message shown; on failure the error is logged and a failure message shown.
 */
package com.beldevio.yh.travel;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.utils.UIUtils;

public class FeedbackAct extends BaseActivity implements View.OnClickListener{
	private EditText feedbackInput;
    private TextView submitButton;

	/**
	 * Looks up this app's own PackageInfo for versionName; a NameNotFoundException is thrown to
	 * the caller before any request is built.
	 */
	public void submitFeedback() throws PackageManager.NameNotFoundException {
		PackageInfo pi = null;
		PackageManager pm = getPackageManager();
		pi = pm.getPackageInfo(getPackageName(), 0);
		// Builds the request through ExVolley's chained builder; nothing is sent until excute is
		// called at the end.
		ExVolley.with(this).load("http://m.service.example/member_v2/user_feedback/add").method(Request.Method.POST)
				.setParam("operation_sys", "android").setParam("sys_version", Build.VERSION.SDK.toString())
				.setParam("app_version", pi.versionName.toString())
				.setParam("feedback_content", feedbackInput.getText().toString())
				.response(new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								DLog.logInfo(response);
								UIUtils.showMessage("反馈发送成功");
								feedbackInput.setText("");
							}
						}, String.class)
				.error(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DLog.logError(Log.getStackTraceString(error));
						UIUtils.showMessage("反馈发送失败");
					}
				}).excute();
		// The success message and the cleared input wait for the request's response.
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.feedback_submit_button:
				try {
					// Whitespace-only text counts as empty, so input of only spaces shows the
					// prompt and sends nothing.
					if (feedbackInput.getText().toString().trim().equals("")) {
						UIUtils.showMessage("请您输入反馈内容");
					} else {
						submitFeedback();

					}
				} catch (PackageManager.NameNotFoundException e) {
					// A failed package lookup is only logged; the user sees no message and nothing
					// is sent.
					DLog.logError(Log.getStackTraceString(e));
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_more_feedback);
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		submitButton = (TextView) findViewById(R.id.feedback_submit_button);
		submitButton.setOnClickListener(this);
	}
}
