/*
 * Bottom dialog with two NumberPickers, one for a price band and one for a hotel star level, which
 * reports both chosen labels to a listener when OK is pressed. The constructor inflates the layout
 * and wires the views. onCreate sizes the window, fills both fixed lists and sets up each picker,
 * preselecting the entry that equals the value passed in. The listener gets the labels at the
 * pickers' current indexes, so each picker's range must match its list.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ValuesPickerDialog extends Dialog {
	private Context context;
	NumberPicker firstPicker;
	NumberPicker secondPicker;
	public Button cancelButton;
	public Button okButton;
	/**
	 * Both lists are filled only in onCreate, so they are empty until the dialog is first shown.
	 */
	List<String> firstValues = new ArrayList<String>();
	List<String> secondValues = new ArrayList<String>();
	OnValuesPickerListener listener = null;
	private View contentView = null;
	private EventBus eventBus;
	/**
	 * Preselected indexes; each stays 0, the first entry, when no label matches the value passed
	 * in.
	 */
	private int firstIndex = 0;
	private int secondIndex = 0;

	private String firstValue;
	private String secondValue;

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_vp_cancle) {
				dismiss();
			} else if (v.getId() == R.id.btn_vp_ok) {
				// When the first list has entries and a listener is set, both current labels are
				// reported; the dialog closes in either case.
				if (firstValues != null && !firstValues.isEmpty()) {
					if (listener != null) {
						Log.e("valu",firstValues.get(firstPicker.getValue()));
						listener.onValuesPicked(firstValues.get(firstPicker.getValue()),
								secondValues.get(secondPicker.getValue()));
					}
				}
				dismiss();
			}
		}
	};

	public ValuesPickerDialog(Context context, String firstValue, String secondValue) {
		// Passes theme 0; the superclass constructor is always given R.style.customDialog.
		this(context, 0,firstValue,secondValue);
	}

	public ValuesPickerDialog(Context context, int theme, String firstValue, String secondValue) {
		super(context, R.style.customDialog);
		this.context = context;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_valuespicker, null);
		initViews(contentView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		// Same 40% height, full width and bottom placement as the people picker.
		wl.height = (int) (display.heightPixels * 0.4);
		wl.width = display.widthPixels;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);

		eventBus = EventBus.getDefault();

		// Six price bands in picker order, with the no-limit entry at index 0, so a value that
		// matches nothing starts there.
		firstValues.add("不限");
		firstValues.add("¥100以下");
		firstValues.add("¥100-300");
		firstValues.add("¥300-500");
		firstValues.add("¥500-1000");
		firstValues.add("¥1000以上");

		setupFirstPicker(firstValues);

		// Six star levels, again with the no-limit entry at index 0, so both pickers span indexes
		// 0 to 5.
		secondValues.add("不限");
		secondValues.add("一星酒店");
		secondValues.add("二星酒店");
		secondValues.add("三星酒店");
		secondValues.add("四星酒店");
		secondValues.add("五星酒店");
		setupSecondPicker(secondValues);
	}

	private void initViews(View contentView) {
		firstPicker = (NumberPicker) contentView.findViewById(R.id.np_vp);
		secondPicker = (NumberPicker) contentView.findViewById(R.id.np_vp2);
		cancelButton = (Button) contentView.findViewById(R.id.btn_vp_cancle);
		okButton = (Button) contentView.findViewById(R.id.btn_vp_ok);
		cancelButton.setOnClickListener(clickListener);
		okButton.setOnClickListener(clickListener);

		// Makes the first picker's inner EditText non-focusable, so its label is not taken as text
		// input.
		for(int i = 0;i<firstPicker.getChildCount();i++){
			View child = firstPicker.getChildAt(i);
			if(child instanceof EditText){
				((EditText)child).setFocusable(false);
			}
		}
	}

	public void onValueSelected(String value){


	}

	public void setupFirstPicker(List<String> firstValues) {

		if(firstValues != null &&!firstValues.isEmpty()) {
			String[] strings = new String[firstValues.size()];
			for (int i = 0; i < firstValues.size(); i++) {
				strings[i] = firstValues.get(i);
				// If a label repeats, the last match is chosen; a firstValue of "¥100-300" gives
				// firstIndex 2.
				if(firstValues.get(i).equals(firstValue))
					firstIndex = i;
			}
			firstPicker.setMinValue(0);
			firstPicker.setMaxValue(this.firstValues.size()-1);
			firstPicker.setDisplayedValues(strings);
			firstPicker.setValue(firstIndex);
		}

	}

	public void setupSecondPicker(List<String> secondValues) {

		if(secondValues != null &&!secondValues.isEmpty()) {
			String[] strings2 = new String[secondValues.size()];
			for (int i = 0; i < secondValues.size(); i++) {
				strings2[i] = secondValues.get(i);
				// A secondValue equal to the label at position 4 sets secondIndex to 4, while a
				// null value matches nothing and keeps 0.
				if(secondValues.get(i).equals(secondValue))
					secondIndex = i;
			}

			secondPicker.setMinValue(0);
			secondPicker.setMaxValue(this.secondValues.size()-1);
			secondPicker.setDisplayedValues(strings2);
			secondPicker.setValue(secondIndex);
		}
	}


	public interface OnValuesPickerListener {
		public void onValuesPicked(String value1,String value2);
	}

	/**
	 * Set this before OK is pressed; with no listener the picked values are dropped.
	 */
	public void setListener(OnValuesPickerListener listener) {
		this.listener = listener;
	}
}
