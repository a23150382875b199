/*
 * Builds a dialog that shows one membership card: its name, its rules, the signed-in user's name
 * and how many uses are left. The constructor reads the user info and inflates and fills every
 * view at once. `onCreate` later attaches that prebuilt view and stretches the window to the full
 * display, anchored at the bottom. The close button only dismisses. The employ button first
 * notifies the optional `EmployCardListener`, then dismisses.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;

public class CreateCardDialog extends Dialog {

	private TextView titleView;
	private TextView rulesView;
	private TextView userNameView;
	private TextView badgeView;
	private TextView remainingView;

	private Context context;
	private ImageView closeButton;
	private Button employButton;

	private UserInfoResult userInfo;
	private CardView cardView;

	private String cardName;
	private String cardRules;
	private int remainingCount;
	private int maxTimes;

	private View contentView = null;
	
	EmployCardListener employListener;

	public interface EmployCardListener{
		void onConfirm();
	}

	/**
	 * The views are filled here rather than in `onCreate`, so `contentView` is complete before
	 * `onCreate` attaches it. User info is read once, at construction.
	 */
	public CreateCardDialog(Context context, int layout, String cardName, String cardRules, int remainingCount, int maxTimes) {
		super(context, R.style.bottomDialog);
		this.context = context;
		this.cardName = cardName;
		this.cardRules = cardRules;
		this.remainingCount = remainingCount;
		this.maxTimes = maxTimes;

		userInfo = LoginControl.getInstance(this.context).getUserInfo();
		contentView = LayoutInflater.from(this.context).inflate(R.layout.card_details, null);

		initViews(contentView);
	}
	
	/**
	 * The listener is stored after `initViews` runs, which still works because the click handler
	 * reads the `employListener` field at click time.
	 */
	public CreateCardDialog(Context context, String cardName, String cardRules, int remainingCount, int maxTimes, EmployCardListener employListener) {
		this(context, 0, cardName, cardRules, remainingCount, maxTimes);
		this.employListener = employListener;
	}

	private void initViews(View view) {
		cardView = (CardView) view.findViewById(R.id.cardview);
		titleView = (TextView) view.findViewById(R.id.textView_custcardname);
		// Appends a fixed suffix after a space, so a card named "Gold" gets "Gold " followed by
		// that suffix.
		titleView.setText(String.format("%1$s " + "会员", cardName));

		rulesView = (TextView) view.findViewById(R.id.textView_carddetails);
		// Each full-width semicolon becomes a line break, so "A；B" shows as two lines. A null
		// `cardRules` throws here.
		rulesView.setText(cardRules.replace("；", "\n"));

		badgeView = (TextView) view.findViewById(R.id.textView_employed);
		userNameView = (TextView) view.findViewById(R.id.textView_custname);

		// The name, background and badge change only when the user is logged in and user info is
		// present; otherwise the layout's own defaults stay. `TextUtils.isEmpty` treats null as
		// empty, so a null or empty name falls back to the mobile number.
		if (LoginControl.getInstance(context).isLogin()) {
			if (userInfo.userInfo != null) {
				if (!TextUtils.isEmpty(userInfo.userInfo.name)) {
					userNameView.setText(userInfo.userInfo.name);
				} else {
					userNameView.setText(userInfo.userInfo.mobile);
				}
				// Any nonzero count, even a negative one, gets the `cardBg` colour and the visible
				// badge. Exactly zero gets `colorPrimary` and hides the badge.
				if (remainingCount != 0) {
					cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cardBg));
					badgeView.setVisibility(View.VISIBLE);
				} else {
					cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
					badgeView.setVisibility(View.GONE);
				}
			}
		}

		remainingView = (TextView) view.findViewById(R.id.textView_remainingTimes);
		// Only a positive count shows the remaining-uses text, for example 3 is formatted into the
		// string. Zero or a negative count hides it.
		if (remainingCount > 0) {
			remainingView.setText(String.format("剩余%1$s次", remainingCount));
			remainingView.setVisibility(View.VISIBLE);
		} else {
			remainingView.setVisibility(View.GONE);
		}

		closeButton = (ImageView) view.findViewById(R.id.imageView_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		employButton = (Button) view.findViewById(R.id.button_employ);
		employButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing a null listener is allowed. Either way the dialog is dismissed after the
				// callback.
				if (employListener != null) {
					employListener.onConfirm();
				}
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(contentView);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		DisplayMetrics d = context.getResources().getDisplayMetrics();

		// Sizing the window to the display's pixel size makes the dialog cover the whole screen,
		// with bottom gravity.
		lp.height = d.heightPixels;
		lp.width = d.widthPixels;

		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}
}
