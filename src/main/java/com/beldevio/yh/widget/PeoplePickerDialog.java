/*
 * Bottom dialog that lets the user pick one saved hotel guest name from a NumberPicker and hands
 * the chosen name to a listener. The constructor inflates the layout, reads the logged-in user
 * from LoginControl and wires the buttons. onCreate sizes the window, loads the guests stored for
 * the user's mobile number and fills the picker with their names. The OK button reports
 * names.get(picker value), so the picker's index range must stay in step with the names list.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.beldevio.yh.R;
import com.beldevio.yh.db.model.HotelGuest;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PeoplePickerDialog extends Dialog {
	private Context context;
	NumberPicker valuePicker;
	public Button cancelButton;
	public Button okButton;
	UserInfoResult userInfoResult;
	private List<HotelGuest> guests = new ArrayList<>();

	List<String> names = new ArrayList<String>();
	OnValuesPickerListener listener = null;
	private View contentView = null;
	private EventBus eventBus;
	/**
	 * Index preselected in the picker; it stays 0, the first name, unless a name equals
	 * initialValue.
	 */
	private int selectedIndex = 0;


	private String initialValue;

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_vp_cancle) {
				dismiss();
			} else if (v.getId() == R.id.btn_vp_ok) {
				// With no guests the picker was never filled, so the listener is skipped and OK
				// just closes the dialog.
				if (names != null && !names.isEmpty()) {
					if (listener != null) {
						Log.e("valu",names.get(valuePicker.getValue()));
						listener.onValuePicked(names.get(valuePicker.getValue()));
					}
				}
				dismiss();
			}
		}
	};

	public PeoplePickerDialog(Context context, String initialValue) {
		// Passes theme 0; the superclass constructor is always given R.style.customDialog.
		this(context, 0,initialValue);
	}

	public PeoplePickerDialog(Context context, int theme, String initialValue) {
		super(context, R.style.customDialog);
		this.context = context;
		this.initialValue = initialValue;

		contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_peoplepicker, null);
		userInfoResult =  LoginControl.getInstance(context).getUserInfo();
		initViews(contentView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		// Takes 40% of the display height at full width, anchored to the bottom; a 1920 px tall
		// display gives a 768 px window.
		wl.height = (int) (display.heightPixels * 0.4);
		wl.width = display.widthPixels;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);

		eventBus = EventBus.getDefault();


		// Guests load only when a user is logged in with a non-empty mobile; otherwise names stays
		// empty and the picker is left unset.
		if(userInfoResult != null && !TextUtils.isEmpty(userInfoResult.userInfo.mobile)){
			guests.addAll(HotelGuest.getAllByMobile(userInfoResult.userInfo.mobile));

		}

		// Names keep the order returned by getAllByMobile, and that order is also the picker's
		// index order.
		for(HotelGuest guest:guests){
			names.add(guest.name);

		}
		setupPicker(names);
	}

	private void initViews(View contentView) {
		valuePicker = (NumberPicker) contentView.findViewById(R.id.np_vp);
		cancelButton = (Button) contentView.findViewById(R.id.btn_vp_cancle);
		okButton = (Button) contentView.findViewById(R.id.btn_vp_ok);
		cancelButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);

		// Makes the picker's inner EditText non-focusable, so the shown value is not taken as text
		// input.
		for(int i = 0;i<valuePicker.getChildCount();i++){
			View child = valuePicker.getChildAt(i);
			if(child instanceof EditText){
				((EditText)child).setFocusable(false);
			}
		}
	}

	public void onValueSelected(String value){


	}

	public void setupPicker(List<String> names) {

		// A null or empty list leaves the picker untouched.
		if(names != null &&!names.isEmpty()) {
			String[] strings = new String[names.size()];
			for (int i = 0; i < names.size(); i++) {
				strings[i] = names.get(i);
				// When names repeat, the last match wins; for [A, B, A] with initial value A,
				// index 2 is preselected.
				if(names.get(i).equals(initialValue))
					selectedIndex = i;
			}
			valuePicker.setMinValue(0);
			valuePicker.setMaxValue(this.names.size()-1);
			valuePicker.setDisplayedValues(strings);
			valuePicker.setValue(selectedIndex);
		}

	}



	public interface OnValuesPickerListener {
		public void onValuePicked(String value);
	}

	/**
	 * Set this before OK is pressed; with no listener the chosen name is dropped.
	 */
	public void setListener(OnValuesPickerListener listener) {
		this.listener = listener;
	}
}
