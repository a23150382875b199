/*
 * Small centered dialog that shows one text message and closes when that text is tapped. The view
 * is inflated and filled in the constructor, and onCreate attaches it and sizes the window.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldevio.yh.R;

public class ReminderDialog extends Dialog {
	private Context context;
	TextView nameView;
	private View contentView = null;
	private String text;

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the text view has this listener attached, so every tap that reaches it passes
			// this check.
			if (v.getId() == R.id.name) {
				dismiss();
			}
		}
	};

	public ReminderDialog(Context context, String text) {
		super(context, R.style.customDialog);
		this.context = context;
		this.text = text;
		contentView = LayoutInflater.from(this.context).inflate(R.layout.view_date_pop, null);
		initViews(contentView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		// Height is one twelfth of the display and width is 80% of it. On a 1080 x 1920 display
		// that gives 864 x 160 px, and integer division drops any remainder.
		wl.height = display.heightPixels /12;
		wl.width = (int) (display.widthPixels * 0.8);
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}

	private void initViews(View contentView) {
		nameView = (TextView) contentView.findViewById(R.id.name);
		nameView.setText(text);
		nameView.setOnClickListener(clickListener);
		
	}
}
