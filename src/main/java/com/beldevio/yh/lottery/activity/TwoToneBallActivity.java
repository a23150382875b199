/*
 * A two-colour ball picker: the user chooses red balls 1–33 and blue balls 1–16 by tapping grids,
 * pressing the random button or shaking the device. Both selections live in two lists that are
 * shared with the grid adapters. Every change runs through updateBetButton, which recomputes the
 * bet count, the amount and the button label. The bet button posts a LotteryEvent on the default
 * EventBus and closes the screen. onCreate reads the intent extras and display size before
 * building the views, and onResume registers the shake sensor and refills numbers passed in
 * through the intent.
 */
package com.beldevio.yh.lottery.activity;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.event.LotteryEvent;
import com.beldevio.yh.lottery.adapter.PoolAdapter;
import com.beldevio.yh.lottery.model.LotteryInfo;
import com.beldevio.yh.lottery.model.PlayGame;
import com.beldevio.yh.lottery.model.ShakeListener;
import com.beldevio.yh.lottery.model.Ticket;
import com.beldevio.yh.utils.PowerTools;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.MyGridView;
import com.beldevio.yh.widget.NavigationBar;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 双色球选号页面
 */
public class TwoToneBallActivity extends MyBaseActivity implements View.OnClickListener,PlayGame {


	// UI Components
	private NavigationBar navigationBar;
	private MyGridView redGrid;
	private GridView blueGrid;
	private TextView issueText;
	private TextView endTimeText;
	private TextView endDayText;
	LinearLayout saleLayout;
	private TextView notSaleText;
	private Button betButton;
	private Button randomButton;
	DisplayMetrics displayMetrics;

	private PoolAdapter redAdapter;
	private PoolAdapter blueAdapter;

	// 已选红球和蓝球
	List<Integer> redBalls;
	/**
	 * The same list instances are passed to the PoolAdapters in initViews, so each bulk change
	 * here is followed by notifyDataSetChanged.
	 */
	List<Integer> blueBalls;

	private SensorManager sensorManager;
	private ShakeListener shakeListener;
	/**
	 * Holds the "pour" extra, where red numbers are separated by two spaces, then a comma, then
	 * the blue numbers. When it is non-empty, onResume refills the selection from it, and onClick
	 * uses it to decide isRandom.
	 */
	private String pourData;
	/**
	 * Taken from the "position" extra (default 0) and sent back unchanged in the LotteryEvent.
	 */
	private int position;
	private boolean isRandom;
	private EventBus eventBus;

	/**
	 * Stays null until the issue request succeeds; showIssue does nothing while it is null.
	 */
	LotteryInfo lotteryInfo;

	//投注总金额
	long betAmount = 0;

	// 阶乘
	private long factorial(long num) {
		// Recursive n × (n−1)!, where 0! and 1! are 1 and negative input throws; for example 6! =
		// 720. Above 20! the result no longer fits in a long.
		long result = 1;
		if (num > 1) {
			result = num * factorial((long) (num - 1));
		} else if (num == 1 || num == 0) {
			result = 1;
		} else {
			throw new IllegalArgumentException("num >= 0");
		}
		return result;
	}

	// 组合公式，从count32个红球中选6个的组合数
	private long combinationOfSix(long count32) {
		// Multiplies six descending terms and divides by 6!; for 21 red balls this is 39070080 /
		// 720 = 54264 combinations.
		long countOf6 = (count32 - 1) * count32 * (count32 - 2)
				* (count32 - 3) * (count32 - 4) * (count32 - 5) / factorial(6);
		return countOf6;
	}

	/**
	 * Needs displayMetrics to be filled first, because both adapters are sized from heightPixels;
	 * the red grid gets 33 cells and the blue grid 16.
	 */
	private void initViews() {
		// 初始化各组件
		navigationBar = (NavigationBar) findViewById(R.id.navigation_bar_ticket);

		redGrid = (MyGridView) findViewById(R.id.red_pool_grid);
		blueGrid = (GridView) findViewById(R.id.blue_pool_gridw);

		issueText = (TextView) findViewById(R.id.issue_text);
		endTimeText = (TextView) findViewById(R.id.end_time_text);
		endDayText = (TextView) findViewById(R.id.end_day_text);
		saleLayout = (LinearLayout) findViewById(R.id.sale);
		notSaleText = (TextView) findViewById(R.id.not_sale_text);
		betButton = (Button) findViewById(R.id.bottom_button);
		betButton.setOnClickListener(this);
		randomButton = (Button) findViewById(R.id.random_button);
		randomButton.setOnClickListener(this);

		redBalls = new ArrayList<>();
		blueBalls = new ArrayList<>();
		redAdapter = new PoolAdapter(this, 33, redBalls,
				R.drawable.redball_selected, R.color.text_color_red,
				displayMetrics.heightPixels);
		blueAdapter = new PoolAdapter(this, 16, blueBalls,
				R.drawable.blueball_selected, R.color.title_text_color,
				displayMetrics.heightPixels);
		redGrid.setAdapter(redAdapter);
		blueGrid.setAdapter(blueAdapter);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

	}

	// 隐藏分割线
	private void hideDivider() {
		navigationBar.setDividerVisitable(false);
	}

	// 随机出票
	final void randomPick() {

		// Replaces any current selection. It keeps drawing until six distinct red numbers in 1..33
		// exist, skipping repeats, then adds exactly one blue number in 1..16.
		Random random = new Random();
		redBalls.clear();
		blueBalls.clear();

		while (redBalls.size() < 6) {
			int randomNumber = random.nextInt(33) + 1;
			if (!redBalls.contains(randomNumber)) {
				redBalls.add(randomNumber);
			}
		}

		int randomBlueNumber = random.nextInt(16) + 1;
		blueBalls.add(randomBlueNumber);
		redAdapter.notifyDataSetChanged();
		blueAdapter.notifyDataSetChanged();
		updateBetButton();
	}

	/**
	 * 自上次选号小卡片返回选好的号码，实现号码封装回填
	 */
	private void fillFromPour() {
		redBalls.clear();
		blueBalls.clear();
		// Index 0 is the red part and index 1 the blue part, and each token is parsed as an int,
		// so "03  07  12  19  25  30,08" gives red [3,7,12,19,25,30] and blue [8]. A token that is
		// not a number throws NumberFormatException.
		String[] redAndBlue = pourData.split(",");
		String red = redAndBlue[0];
		String blue = redAndBlue[1];
		String[] stringRed = red.split("  ");
		String[] stringBlue = blue.split("  ");
		for (int i = 0; i < stringRed.length; i++) {
			int r = Integer.parseInt(stringRed[i]);
			redBalls.add(r);
		}
		for (int i = 0; i < stringBlue.length; i++) {
			int b = Integer.parseInt(stringBlue[i]);
			blueBalls.add(b);
		}

		redAdapter.notifyDataSetChanged();
		blueAdapter.notifyDataSetChanged();
		updateBetButton();
	}

	// 计算当前已选号码的注数
	private long calculateCost() {
		// Bets = C(red, 6) × blue count; with 7 red and 2 blue this is 7!/(1!·6!) = 7, times 2 =
		// 14 bets. updateBetButton and done call it only with at least six red and one blue
		// selected.
		long count = 0;
		long countOfRed = 0;
		// From 21 red balls upward the factorial form would overflow a long, so the six-term
		// product is used instead.
		if (redBalls.size() > 20) {
			countOfRed = combinationOfSix(redBalls.size());
		} else {
			countOfRed = factorial(redBalls.size())
					/ (factorial(redBalls.size() - 6) * factorial(6));
		}
		count = countOfRed * blueBalls.size();

		return count;
	}

	// 根据当前已经选择的号码更新按钮上的文字
	final void updateBetButton() {

		// Until six red and one blue are chosen, the label says what is still missing, the button
		// is not clickable and betAmount is reset to 0.
		String title = "";

		if (redBalls.size() < 6) {
			if (blueBalls.isEmpty()) {
				if (redBalls.isEmpty()) {
					title = "至少选择" + (6 - redBalls.size()) + "个红球+1个蓝球";
				} else {
					title = "您还需要选择" + (6 - redBalls.size()) + "个红球，1个蓝球";
				}
			} else {
				title = "您还需要选择" + (6 - redBalls.size()) + "个红球";
			}
			betButton.setClickable(false);
			betAmount = 0;
		} else if (blueBalls.isEmpty()) {
			title = "您还需要选择1个蓝球";
			betButton.setClickable(false);
			betAmount = 0;
		} else {
			// Each bet costs 2 yuan; the grid listeners check this amount against the 5000 limit.
			betAmount = calculateCost()*2;
			title = "共 " + calculateCost() + " 注 " + calculateCost() * 2
					+ " 元，下一步";
			betButton.setClickable(true);
		}
		betButton.setText(title);
	}

	@Override
	public void clear() {
		redBalls.clear();
		blueBalls.clear();
		updateBetButton();
		redAdapter.notifyDataSetChanged();
		blueAdapter.notifyDataSetChanged();
	}

	@Override
	public void done() {

		if(redBalls.size()>=6&&!blueBalls.isEmpty()){

			// Numbers are zero-padded to two digits and joined by single spaces, and substring(1)
			// drops the leading space, so [3,17] becomes "03 17".
			Ticket ticket = new Ticket();
			DecimalFormat format = new DecimalFormat("00");

			StringBuilder redString = new StringBuilder();
			for (Integer red : redBalls) {
				redString.append(" ").append(format.format(red));
			}

			ticket.setRedNum(redString.substring(1));
			StringBuilder blueString = new StringBuilder();
			for (Integer blue : blueBalls) {
				blueString.append(" ").append(format.format(blue));
			}
			ticket.setBlueNum(blueString.substring(1));
			ticket.setNum(calculateCost());
		}else{
			UIUtils.showToast("需要选择一注");
		}
	}

	public void setListeners() {
		// 红球池
		redGrid.setOnActionUpListener(new MyGridView.OnActionUpListener() {

			@Override
			public void onActionUp(View v, int position) {
				// Grid positions start at 0, so the ball number is position + 1. The ball is added
				// first so updateBetButton can price it; if the amount reaches 5000 or more, the
				// addition is undone and the cell is not shown as selected.
				if (!redBalls.contains(position + 1)) {
					redBalls.add(position + 1);
					updateBetButton();
					if(betAmount<5000) {
						v.setBackgroundResource(R.drawable.redball_selected);
						((TextView) v).setTextColor(v.getResources().getColor(2131362044));
					}else{
						UIUtils.showToast("投注金额不能超过5000元");
						// Integer.valueOf makes remove() match by value rather than by list index.
						redBalls.remove(Integer.valueOf(position + 1));
						updateBetButton();
					}
				} else {
					// A second tap deselects the ball and repaints the cell in its unselected
					// style.
					v.setBackgroundResource(R.drawable.ball_green);
					((TextView) v).setTextColor(v.getResources().getColor(
							R.color.text_color_red));
					redBalls.remove(Integer.valueOf(position + 1));
					updateBetButton();
				}
			}
		});

		// 蓝球池
		blueGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
									long id) {
				// Same add, price-check and undo sequence as the red grid, applied to blue balls.
				if (!blueBalls.contains(position + 1)) {
					blueBalls.add(position + 1);
					updateBetButton();
					if(betAmount<5000) {
						v.setBackgroundResource(R.drawable.blueball_selected);
						((TextView) v).setTextColor(v.getResources().getColor(2131362044));
					}else{
						UIUtils.showToast("投注金额不能超过5000元");
						blueBalls.remove(Integer.valueOf(position + 1));
						updateBetButton();
					}
				} else {
                    v.setBackgroundResource(R.drawable.ball_green);
                    ((TextView) v).setTextColor(v.getResources().getColor(R.color.title_text_color));
                    // Removal by value, for the same reason as in the red grid.
                    blueBalls.remove(Integer.valueOf(position + 1));
                    updateBetButton();
				}
			}
		});

	}

	/**
	 * 获取期号信息
	 */
	void loadIssue(){
		// A GET request with lottery_id "F001" and no retries. On success it stores the
		// LotteryInfo and shows it; server errors show their message and network failures show a
		// fixed toast.
		createBtwVolley()
				.load("http://m.lottery-shop.example/lottery/issue/sale")
				.method(Request.Method.GET)
				.setParam("lottery_id", "F001")
				.setUIComponent(this)
				.setRetrys(0)
				.setResponseHandler(new BtwVolley.ResponseHandler<LotteryInfo>() {

					@Override
					public void onResponse(LotteryInfo info) {
						TwoToneBallActivity.this.lotteryInfo = info;
						showIssue();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onBtwError(BtwRespError error) {
						UIUtils.showToast(error.errorMessage);
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						UIUtils.showToast(R.string.request_no_network);
					}
				}).excute();
	}

	/**
	 * 显示期号信息
	 */
	void showIssue(){
		if(lotteryInfo==null){
			return;
		}
		// When sales are closed, it shows the current issue and the next sale start in a toast,
		// labels the header with the next issue, and swaps the sale block for the not-on-sale
		// text.
		if(!lotteryInfo.is_can_sale){
			UIUtils.showToast(String.format(getResources().getString(R.string.app_can_not_sale_hint),
					lotteryInfo.issue,//当前期号
					TimeUtil.formatDate(lotteryInfo.next_start_sale_time)));//下期开售时间
			issueText.setText(String.format(getResources().getString(R.string.app_issue_text_header),
                    lotteryInfo.next_issue));
			saleLayout.setVisibility(View.GONE);
			notSaleText.setVisibility(View.VISIBLE);
			return;
		}
		issueText.setText(String.format(getResources().getString(R.string.app_issue_text_header),
				lotteryInfo.issue));
		endTimeText.setText(TimeUtil.formatTime(lotteryInfo.end_time));
		endDayText.setText(TimeUtil.formatDate(lotteryInfo.end_time));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bottom_button:
			// isRandom is true when no numbers were passed in through the "pour" extra.
			if (TextUtils.isEmpty(pourData)) {
				isRandom = true;
			} else {
				isRandom = false;
			}
			// The 5000 yuan limit is checked again before the numbers are posted and the screen
			// closes.
			if(calculateCost()*2<=5000){
				eventBus.post(new LotteryEvent(position,
						PowerTools.formatNumberPair(redBalls, blueBalls), isRandom));
				finish();
			}else{
				UIUtils.showToast("投注金额不能超过5000元");
			}
			break;
		case R.id.random_button:
			randomPick();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_tone_ball);
		eventBus = EventBus.getDefault();
		pourData = getIntent().getStringExtra("pour");
		position = getIntent().getIntExtra("position", 0);
		// Display metrics must be read before initViews, which passes heightPixels to the
		// adapters.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		loadIssue();

		initViews();
		setListeners();
		hideDivider();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties both selections and refreshes the grids and the button.
		clear();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The listener exists only after the first onResume, hence the null check before
		// unregistering.
		if (shakeListener != null) {
			sensorManager.unregisterListener(shakeListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateBetButton();
		// A new shake listener is created and registered on every resume with the fastest sensor
		// rate; a detected shake runs randomPick.
		shakeListener = new ShakeListener(this) {
			@Override
			public void randomCure() {
				randomPick();
			}
		};
		sensorManager.registerListener(shakeListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
		// Runs on every resume, so any numbers changed before a pause are replaced again by the
		// pour data.
		if (!TextUtils.isEmpty(pourData)) {
			fillFromPour();
		}

	}
}
