/*
 * Shows one lottery order. onCreate reads the order id, findViews and initToolbar wire the views,
 * and initData fetches the order over the network. On success, bindOrder fills the header fields
 * and offers payment for unpaid states. It also turns the order's code string into one coloured
 * row per bet, using parseBallNumbers, reverseAndGroup and createBallView. The parsed red, blue
 * and times lists are shared fields that also feed the rebet button. Payment runs in PayActivity
 * under request code 50002, and onActivityResult opens the success screen when that returns
 * RESULT_OK.
 */
package com.beldevio.yh.lottery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.lottery.model.GoodsInstInfo;
import com.beldevio.yh.lottery.model.LotteryOrderResult;
import com.beldevio.yh.lottery.utils.LotteryUtils;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LotteryMyDetailActivity extends MyBaseActivity {

	/**
	 * Set by the load callback just before bindOrder runs; bindOrder reads its status and
	 * reasonCode.
	 */
	LotteryOrderResult orderResult;
	@SuppressWarnings("unused")
	private UserInfoResult userInfo;
	LoadingFrameLayout loadingLayout;
	GoodsInstInfo goodsInstInfo;
	int orderId;
	TextView payButton;

	private Toolbar toolbar;

	private TextView issueText;

	private LinearLayout backLayout;
	private TextView rebetButton;

	private TextView orderIdText;
	private TextView createTimeText;
	private TextView moneyText;
	private TextView statusText;
	private TextView awardStateText;
	private TextView awardAmountLabel;
	private TextView awardAmountText;
	private TextView timesText;
	private LinearLayout numbersContainer;
	
	/**
	 * Parallel lists filled by parseBallNumbers, one entry per matched bet, so index i in each
	 * list describes the same bet; they are only appended to, never cleared.
	 */
	ArrayList<String> redList = new ArrayList<String>();
	ArrayList<String> blueList = new ArrayList<String>();
	private ArrayList<String> timesList = new ArrayList<String>();
	/**
	 * Sum of the per-bet counts in timesList, added up in bindOrder and never reset.
	 */
	private int totalTimes=0;
	
	/**
	 * Reverses the whole string character by character, then cuts it into two-character groups
	 * joined by commas; the final group takes whatever is left, so an odd length ends with one
	 * character. Example: "0512" reverses to "2150", count is 2, giving "21,50"; "12345" reverses
	 * to "54321", count is 3, giving "54,32,1".
	 */
	public static String reverseAndGroup(String s){		
		StringBuilder sb = new StringBuilder();
		StringBuffer buffer = new StringBuffer(s);
		String result = buffer.reverse().toString();	
		int count = result.length()%2==0?result.length()/2:result.length()/2+1;
		//最后一位不进行分组
		for(int i = 0;i<count-1;i++){
			sb.append(result.substring(i*2,(i*2+2)));
			sb.append(",");
		}
		// Runs exactly once, with j equal to count-1, appending everything from the last group's
		// start to the end.
		for(int j=count-1;j<count;j++){
			sb.append((result.substring(j*2, result.length())));
		
		}
		return sb.toString();
	}
	/**
	 * Request code 50002 is what onActivityResult matches to re-enable the pay button and detect a
	 * completed payment.
	 */
	private void startPay(int orderId) {
		Intent intent = new Intent(this, PayActivity.class);
		intent.putExtra("order_id", orderId);
		startActivityForResult(intent, 50002);
	}

	private void initToolbar() {

		toolbar.setTitle("");
		toolbar.setBackgroundColor(getResources().getColor(R.color.colorBlue));

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * Inflates one row layout and puts the red-then-blue coloured text into its number_text view;
	 * the row fills the container's width.
	 */
	public View createBallView(String redString, String blueString) {
		SpannableStringBuilder redSpannableStringBuilder = buildColoredText(redString, blueString);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(   
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = LayoutInflater.from(this).inflate(R.layout.item_ball_columns, null);
		view.setLayoutParams(params);

		TextView red = ((TextView) view.findViewById(R.id.number_text));
		red.setText(redSpannableStringBuilder);
		return view;
	}

	/**
	 * Treats the timestamp as milliseconds since the epoch, as Date does, and formats it in the
	 * device's default time zone.
	 */
	public String formatTime(long timestamp) {
		Date date = new Date(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}

	/**
	 * Fetches the order detail for the given id; the result arrives through the handler below, and
	 * the retry button set in initData calls this again.
	 */
	public void loadOrder(int orderId) {
		createBtwVolley().load("https://m.shop.example/order/detail")
		.method(0)
		.setParam("order_id", orderId)
		.setUIComponent(this)
		.setResponseHandler(new BtwVolley.ResponseHandler<LotteryOrderResult>() {

			@Override
			public void onFinish() {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onResponse(LotteryOrderResult response) {
				// Calls the handler's own onOrderResult below, not a method of the activity.
				this.onOrderResult(response);

			}

			@Override
			public void onNetworkError(VolleyUtils.NetworkError error) {
				// On either error, nothing is bound and the loading layout shows a message
				// instead.
				loadingLayout.showErrorMessage("网络连接错误");
			}

			@Override
			public void onBtwError(BtwRespError<LotteryOrderResult> error) {
				loadingLayout.showErrorMessage("加载失败");
			}

			public void onOrderResult(LotteryOrderResult result) {
				// A null response binds nothing but still ends the loading state.
				if (result != null) {
					orderResult = result;
					// goodsInstInfo is kept so onActivityResult can read the issue and order id
					// after payment.
					goodsInstInfo = orderResult.goodsInfo.goodsInstInfo;

					bindOrder(goodsInstInfo);
				}
				loadingLayout.setLoading(false);
			}
		}).excute();
	}

	/**
	 * Fills every field from the fetched order and needs orderResult already set; each call
	 * appends more rows and adds to totalTimes.
	 */
	public void bindOrder(final GoodsInstInfo info) {

		// 99 and 100 are the order states that can still be paid
		if (orderResult.status == 99
				|| orderResult.status == 100) {
			payButton.setText("继续支付");
			payButton.setVisibility(View.VISIBLE);

			// Disabled on tap so a second tap cannot start another payment; onActivityResult
			// re-enables it when PayActivity returns. The string orderId is parsed to the int
			// PayActivity receives.
			payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					payButton.setEnabled(false);
					startPay(Integer.parseInt(info.orderId));
				}
			});
		}

		issueText.setText("双色球 " + "第" + info.issue + "期");
		orderIdText.setText(info.orderId);
		createTimeText.setText(formatTime(info.createTs));
		// Integer division by 100 drops any remainder: a money value of 250 shows as "2元".
		moneyText.setText(String.valueOf(info.money / 100) + "元");
		statusText.setText(
				LotteryUtils.getStatusText(this, orderResult.status, orderResult.reasonCode));

		if (info.isAward) {
			awardStateText.setText("已开奖");
		} else {
			awardStateText.setText("未开奖");
		}

		if (info.awardAmount > 0) {
			awardAmountLabel.setVisibility(View.VISIBLE);
			awardAmountText.setVisibility(View.VISIBLE);
			awardAmountLabel.setText("中奖金额");
			awardAmountText.setText(String.valueOf(info.awardAmount / 100) + "元");
			
			//中奖统计
			MobclickAgent.onEvent(this, "lottery_winning_bet");
			// Reports the award amount as the event value, undivided.
			MobclickAgent.onEventValue(this, "lottery_winning_prize", null, info.awardAmount);
		}

	
		// Example: code "010203|04_1" gives red "010203", blue "04" and times "1". The row text
		// becomes "30,20,10," followed by "40", with the added comma separating the red groups
		// from the blue. totalTimes grows by 1.
		parseBallNumbers(info.code);
		for (int i = 0; i < redList.size(); i++) {
			View ballView = createBallView(reverseAndGroup(redList.get(i))+",", reverseAndGroup(blueList.get(i)));
			numbersContainer.addView(ballView);
			totalTimes+=Integer.parseInt(timesList.get(i));
		}
		timesText.setText(String.valueOf(totalTimes) + "注，倍投" + String.valueOf(info.timesCount) + "倍");
		// Sends the raw, unreversed lists to LotteryActivity with flag 111 and tab 0; CLEAR_TOP
		// returns to an existing LotteryActivity in the task and drops the screens above it.
		rebetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(LotteryMyDetailActivity.this,
						LotteryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("redList", redList);
				bundle.putStringArrayList("blueList", blueList);
				bundle.putInt("flag", 111);
				it.putExtra("bundle", bundle);
				it.putExtra("tab", 0);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			}
		});
	}
	/**
	 * Scans the text for every "digits|digits_digits" run and appends its three groups to the red,
	 * blue and times lists. Text around matches is ignored, and no match leaves the lists
	 * unchanged.
	 */
	public void parseBallNumbers(String parseInfo){
		Pattern pattern = Pattern.compile("(\\d+)\\|(\\d+)_(\\d+)");
		Matcher matcher = pattern.matcher(parseInfo);
		while (matcher.find()) {
			redList.add(matcher.group(1));
			blueList.add(matcher.group(2));
			timesList.add(matcher.group(3));
		}  
	}
	/**
	 * Joins the two strings and colours each part with the matching entry of
	 * double_ball_number_colors, entry 0 over the red part and entry 1 over the blue. Each entry
	 * must be three comma-separated integers for Color.rgb. The loop indexes ballNumber by colour
	 * index, so the array may hold at most two entries.
	 */
	public SpannableStringBuilder buildColoredText(String redBallNumber,
			String blueBallNumber) {
		String ballNumber[] = { redBallNumber, blueBallNumber };
		String ballColors[] = getResources().getStringArray(
				R.array.double_ball_number_colors);
		StringBuilder rawText = new StringBuilder();
		for (int i = 0; i < ballNumber.length; i++) {
			rawText.append(ballNumber[i]);
		}
		SpannableStringBuilder coloredText = new SpannableStringBuilder(rawText.toString());
		int start = 0;
		for (int i = 0; i < ballColors.length; i++) {
			String color = ballColors[i];
			String[] rgb = color.split(",");

			int fontColor = Color.rgb(Integer.parseInt(rgb[0]),
					Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
			int length = ballNumber[i].length();
			// EXCLUSIVE_INCLUSIVE makes text inserted at a span's end take that span's colour.
			coloredText.setSpan(new ForegroundColorSpan(fontColor), start,
					start + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// start moves past each coloured part so the next span begins where the last one
			// ended; red "30,20,10," (9 characters) covers 0–9 and blue "40" covers 9–11.
			start += length;
		}
		return coloredText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lottery_my_detail);
		Intent intent = getIntent();
		// A missing extra gives order id 0, which is still sent in the request.
		orderId = intent.getIntExtra("order_id", 0);
		findViews();
		initToolbar();
		initData();
	}

	public void findViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_default);
		issueText = (TextView) findViewById(R.id.issue_text);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		rebetButton = (TextView) findViewById(R.id.rebet_button);
		payButton = (TextView) findViewById(R.id.pay_button);

		orderIdText = (TextView) findViewById(R.id.order_id_text);
		createTimeText = (TextView) findViewById(R.id.create_time_text);
		moneyText = (TextView) findViewById(R.id.money_text);
		statusText = (TextView) findViewById(R.id.status_text);
		awardStateText = (TextView) findViewById(R.id.award_state_text);
		awardAmountLabel = (TextView) findViewById(R.id.award_amount_label);
		awardAmountText = (TextView) findViewById(R.id.award_amount_text);
		timesText = (TextView) findViewById(R.id.times_text);

		loadingLayout = (LoadingFrameLayout) findViewById(R.id.loading_layout);
	}

	public void initData() {
		loadingLayout.showLoading();
		loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadOrder(orderId);
			}
		});
		// numbersContainer is looked up here, not in findViews; it must be set before the load
		// callback reaches bindOrder.
		numbersContainer = (LinearLayout) findViewById(R.id.numbers_container);
		loadOrder(orderId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returned result refreshes userInfo from LoginControl, whatever the request code.
		LoginControl mLoginControl = LoginControl.getInstance(this);
		userInfo = mLoginControl.getUserInfo();
		switch (requestCode) {
		case 50002:
			payButton.setEnabled(true);
			switch (resultCode) {
			case Activity.RESULT_OK:

				Intent it = new Intent(LotteryMyDetailActivity.this,
						LotteryPaySuccessActivity.class);
				it.putExtra("issue", goodsInstInfo.issue);
				// goodsInstInfo comes from the last successful load; the success screen gets the
				// issue and the order id as an int, and this screen then closes.
				it.putExtra("order_id", Integer.parseInt(goodsInstInfo.orderId));
				startActivity(it);
				finish();

				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
