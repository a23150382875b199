/*
 * Lets the user change the login password, using two text fields, an eye icon beside each that
 * toggles whether its text is shown, and a submit button. submitChange posts both fields and reads
 * a JSON reply whose errcode chooses the outcome. A value of 100 opens the login screen, 0 shows a
 * success dialog whose OK button closes this screen, and any other value shows errmsg as a toast.
 * A failed request shows a generic connection message.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.utils.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *修改密码Activity
 */
public class ModifyPswAct extends BaseActivity {

	EditText currentPassword;
	EditText newPassword;
	Button submitButton;
	ImageView currentEyeIcon;
	ImageView newEyeIcon;
	
	/**
	 * Each flag mirrors the masking of its own field; both start true, so the first tap on an eye
	 * icon reveals that field.
	 */
	boolean currentPasswordHidden = true;
	boolean newPasswordHidden = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		
		initViews();
	}
	
	void initViews(){
		currentPassword = (EditText) findViewById(R.id.legacy_password);
		newPassword		= (EditText) findViewById(R.id.new_password);
		submitButton	= (Button)	 findViewById(R.id.new_password_ok);
		currentEyeIcon	= (ImageView) findViewById(R.id.legacy_password_eye);
		currentEyeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(currentPasswordHidden){
					currentEyeIcon.setImageResource(2130838227);
					// VISIBLE_PASSWORD shows the typed text and PASSWORD masks it; both keep
					// TYPE_CLASS_TEXT.
					currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					currentPasswordHidden = false;
				}else{
					currentEyeIcon.setImageResource(2130837856);
					currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					currentPasswordHidden = true;
				}
			}
		});
		newEyeIcon	   = (ImageView) findViewById(R.id.new_password_eye);
		newEyeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(newPasswordHidden){
					newEyeIcon.setImageResource(2130838227);
					newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newPasswordHidden = false;
				}else{
					newEyeIcon.setImageResource(2130837856);
					newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newPasswordHidden = true;
				}
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					submitChange();
			}
		});
	}
	
	/**
	 * No empty or length check is made here; both fields are sent exactly as typed.
	 */
	void submitChange(){
		String apiString = "https://m.travelapp.example/v2/member/changePassword";
		String httpRequestUrl = API.format(apiString);
		ExVolley.with(this)
				.load(httpRequestUrl)
				.method(Request.Method.POST)
				.setParam("current",currentPassword.getText().toString())
				.setParam("new",newPassword.getText().toString())
				.response(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						DLog.logInfo(response);
						try {
							JSONObject json = new JSONObject(response);
							// getInt and getString throw JSONException when a key is missing or
							// has the wrong type. The catch below only logs it, so the user sees
							// no message.
							int errcode = json.getInt("errcode");
							String errmsg = json.getString("errmsg");
							if(errcode == 100){
								// This screen stays open underneath the login screen, as no
								// finish() follows.
								Intent intent = new Intent(ModifyPswAct.this, LoginAndRegistActivity.class);
								startActivity(intent);
							} else if(errcode == 0){
								// Setting the tv_ok listener replaces any listener the dialog had,
								// so tapping OK now finishes this activity.
								UIUtils.showMessageDialog(ModifyPswAct.this, "密码修改成功")
										.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
							} else {
								UIUtils.showToast(errmsg);
							}
						} catch (JSONException e) {
							DLog.logError(Log.getStackTraceString(e));
						}	
					}
				}, String.class)
				.error(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Every Volley failure shows the same connection message, whatever its
						// cause.
						UIUtils.showToast(getResources().getString(R.string.connection_err));
					}
				})
				.excute();
	}
}
