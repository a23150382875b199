/*
 * Lets the user build a list of two-colour ball lottery tickets, price them and place a paid
 * order. Tickets come from three places: the launching intent's bundle, pull-to-refresh, and
 * LotteryEvent posts. All of them are kept in pourList as "red  codes  ,blue  codes" strings,
 * which the adapter shows and updateTotals parses to recount bets, money and the order code
 * string. The multiple and chase-period buttons change their counters through uiHandler, which
 * also calls updateTotals. Paying runs issue loaded, login, name and ID checks, ID verification,
 * submitOrder, PayActivity, then the success screen, and onActivityResult re-enables the pay
 * button; initViews must run before readArguments.
 */
package com.beldevio.yh.lottery.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley.ResponseHandler;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils.NetworkError;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.event.LotteryEvent;
import com.beldevio.yh.lottery.activity.LotteryBuyAgreementActivity;
import com.beldevio.yh.lottery.activity.LotteryPaySuccessActivity;
import com.beldevio.yh.lottery.activity.RelaNameActivity;
import com.beldevio.yh.lottery.activity.TwoToneBallActivity;
import com.beldevio.yh.lottery.model.LotteryInfo;
import com.beldevio.yh.movie.model.OrderResult;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.IsFastClick;
import com.beldevio.yh.travel.model.BaseResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.PowerTools;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwoToneBallFragment extends MyBaseFragment implements OnClickListener, OnItemClickListener {

	public final static String CLASS_NAME = TwoToneBallFragment.class.getName();
    private EventBus eventBus;
    ListView pourListView;
	/**
	 * Scratch lists that parseBallsAndCount refills for each ticket and calcBetCount reads, so
	 * they only hold the last ticket parsed.
	 */
	private List<Integer> redBalls;
	private List<Integer> blueBalls;
	/**
	 * One entry per ticket: red codes separated by two spaces, then "  ,", then blue codes. The
	 * adapter, updateTotals and onItemClick all index this list, and the refresh and event paths
	 * cap it at 50 entries.
	 */
	List<String> pourList;
	/**
	 * Parallel lists from the launching bundle; buildCodeList joins entry i of each into ticket i.
	 */
	private ArrayList<String> redSelection;
	private ArrayList<String> blueSelection;
	PourListAdapter pourAdapter;
	SwipeRefreshLayout refreshLayout;
	/**
	 * These two layouts switch between the empty prompt and the ticket list.
	 */
	LinearLayout emptyLayout;
    LinearLayout listLayout;
	private LinearLayout saleLayout;
	private TextView issueText;
	private TextView notSaleText;
	private TextView endTimeText;
	private TextView endDateText;
	private TextView helpText;
	Button payButton;
	Button multipleMinusButton;
	Button multiplePlusButton;
	Button chaseMinusButton;
	Button chasePlusButton;
	TextView multipleText;
	TextView chaseText;
	private TextView agreementText;
	CheckBox agreementCheckBox;
	
	/**
	 * The uiHandler button states hold multiple within 1..50 and chasePeriods within 1..100.
	 */
	int multiple = 1;
	int chasePeriods = 1;
	/**
	 * Rebuilt by each updateTotals call and read by submitOrder as the order's code parameter.
	 */
	StringBuilder codeBuilder;
	LotteryInfo lotteryInfo;
	/**
	 * Sent as both lottery_sale_id and sale_id; updateTotals only ever sets it to 1.
	 */
	private int saleId = 0;	
	/**
	 * 注数
	 */
	long investCount = 0;
	/**
	 * 投注金额
	 */
	long totalMoney = 0;	
	/**
	 * Mirrors the agreement checkbox, which starts checked; checkAndBet refuses to bet while this
	 * is false.
	 */
	boolean agreed = true;	
	/**
	 * 红球提示的下标
	 */
	private int redIndexHint = -1;	
	/**
	 * 蓝球提示的下标
	 */
	private int blueIndexHint = -1;


    UserInfoResult userInfoResult;
	/**
	 * Set after a successful submit; verifyIdCard reuses it instead of submitting again while the
	 * pay button shows the start-pay label.
	 */
	OrderResult orderResult;
	
    /**
     * Runs on the thread that constructs the fragment and applies the counter changes posted from
     * onClick. Message what 0 carries a new multiple under "count", and what 1 carries a new chase
     * count under "chase".
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int count = msg.getData().getInt("count");
                    multiple = count;
                    multipleText.setText(multiple + "");
                    updateTotals();
                    // Minus is disabled at 1 and plus at 50, so onClick cannot push the multiple
                    // outside 1..50. For example, at 49 a plus click gives 50, shows the toast and
                    // blocks further increases.
                    if (multiple == 1) {
                        multipleMinusButton.setClickable(false);
                    } else if (multiple > 1 && multiple <= 99) {
                        multipleMinusButton.setClickable(true);
                        multiplePlusButton.setClickable(true);
                    }
                    if (multiple == 50) {
                        multiplePlusButton.setClickable(false);
                        UIUtils.showToast("最多可加50倍！");
                    }
                    break;
                case 1:
                    int chase = msg.getData().getInt("chase");
                    chasePeriods = chase;
                    chaseText.setText(chasePeriods + "");
                    updateTotals();
                    // Same bounds logic for chase periods within 1..100, with the disabled state
                    // also shown by a flat background colour instead of the rounded drawable.
                    if (chasePeriods == 1) {
                        chaseMinusButton.setBackgroundColor(getResources().getColor(R.color.blue_005094));
                        chaseMinusButton.setClickable(false);
                    } else if (chasePeriods > 1 && chasePeriods <= 100) {
                        chaseMinusButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_on_blue));
                        chaseMinusButton.setClickable(true);
                        chasePlusButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_on_blue));
                        chasePlusButton.setClickable(true);
                    }
                    if (chasePeriods == 100) {
                        chasePlusButton.setBackgroundColor(getResources().getColor(R.color.blue_005094));
                        chasePlusButton.setClickable(false);
                        UIUtils.showToast("最多可追100期！");
                    }
                    break;
            }
    }

};
	
	/**
	 * 阶乘
	 * @param num
	 * @return result
	 */
	private long factorial(long num){
		// Recursive n!, where 0 and 1 give 1 and negatives throw, so a ticket with fewer than six
		// red balls fails in calcBetCount. A long only holds results up to 20!, which is why
		// calcBetCount switches to combinations above 20 reds.
		long result = 1;
		if(num>1){
			result = factorial(num-1)*num;
		}else if (num==1 || num==0){
			result = 1;
		}else {
			throw new IllegalArgumentException("num >= 0");
		}
		return result;
	}
	
	 /*
     * 格式化每个球的投注号码
     * 先把号码倒序，再每两位用逗号分隔，最后不足两位的部分单独成组
     * 如：0102030405   拆分为  50,40,30,20,10
     * 如：0102030      拆分为  03,02,01,0
     */
    public static String formatBallCode(String codeStr) {  
        // Expects a non-empty string: with length 0, videoLength is 0 and the final loop calls
        // substring(-2, 0), which throws.
        StringBuilder returnBuilder = new StringBuilder(""); 
        String codeStr1 = new StringBuilder(codeStr).reverse().toString();
        int videoLength = 0;
        // videoLength is the group count, the length divided by 2 and rounded up; for example, 7
        // characters give 4 groups.
        if (codeStr1.length() % 2 == 0) {
            videoLength = codeStr1.length()/2;
        } else {
            videoLength = codeStr1.length()/2 + 1;
        }
        
        // Every group but the last is a full pair followed by a comma; the final loop runs exactly
        // once and takes what is left, one or two characters.
        for (int i = 0; i < videoLength - 1; i++) {  
            returnBuilder.append(codeStr1.substring(i*2, i*2+2));  
            returnBuilder.append(","); 
        } 
  
        for (int i = videoLength - 1; i < videoLength; i++) {  
            returnBuilder.append(codeStr1.substring(i*2, codeStr1.length()));  
        }  
        return returnBuilder.toString();  
    }
    
    public static String joinBallCodes(String redCodes, String blueCodes) {
    	// Commas become two spaces inside each colour, and the colours are joined by "  ,". For
    	// example, "01,02" and "07" give "01  02  ,07", which parseBallsAndCount splits back on
    	// "," and then on two spaces; split drops the trailing empty piece.
    	String result = redCodes.replace(",", "  ") + "  ," + blueCodes.replace(",", "  ");
    	return result;
    }

    private void updatePayButton(long investCount, long totalMoney) {
		String msg;
    	// With no bets the button shows a prompt and cannot be clicked; otherwise it shows the
    	// total price.
    	if (investCount == 0) {
			msg = "请选号";
		} else {
			msg = "共 " + totalMoney + " 元，立即支付";
			String statistics = investCount + " 注 " + multiple + " 倍 " + chasePeriods + " 期 ";
		}
	    payButton.setClickable(investCount > 0);
	    payButton.setText(msg);
    }
	/**
	 * 初始化各个控件
	 */
	private void initViews(View view) {
		// Fresh lists are created on each view creation, and readArguments and the adapter depend
		// on them existing.
		pourList = new ArrayList<>();
		redBalls = new ArrayList<>();
		blueBalls = new ArrayList<>();
		
		pourListView = (ListView) view.findViewById(R.id.pour_displays);
		pourListView.setOnItemClickListener(this);
		pourAdapter = new PourListAdapter();
		
		emptyLayout = (LinearLayout) view.findViewById(R.id.pour_content_empty);
		listLayout = (LinearLayout) view.findViewById(R.id.pour_content);

		saleLayout = (LinearLayout) view.findViewById(R.id.football_sale);
		notSaleText = (TextView) view.findViewById(R.id.football_not_sale);
		if (!pourList.isEmpty()) {
			emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		
		
		issueText = (TextView) view.findViewById(R.id.football_issue);
		endTimeText = (TextView) view.findViewById(R.id.football_end_time);
		endDateText = (TextView) view.findViewById(R.id.football_end_date);
		
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
		
		payButton = (Button) view.findViewById(R.id.pay);
		payButton.setOnClickListener(this);
		payButton.setClickable(false);

        multipleMinusButton = (Button) view.findViewById(R.id.multiple_minus);
		multipleMinusButton.setOnClickListener(this);
		multipleMinusButton.setClickable(false);
        multiplePlusButton = (Button) view.findViewById(R.id.multiple_plus);
		multiplePlusButton.setOnClickListener(this);
        chaseMinusButton = (Button) view.findViewById(R.id.cash_times_minus);
		chaseMinusButton.setOnClickListener(this);
		chaseMinusButton.setClickable(false);
        chaseMinusButton.setBackgroundColor(getResources().getColor(R.color.blue_005094));
        chasePlusButton = (Button) view.findViewById(R.id.cash_times_plus);
		chasePlusButton.setOnClickListener(this);

        multipleText = (TextView) view.findViewById(R.id.multiple_text);
		multipleText.setText("" + chasePeriods);
        chaseText = (TextView) view.findViewById(R.id.cash_times_text);
		chaseText.setText("" + chasePeriods);
		
		issueText = (TextView) view.findViewById(R.id.football_issue);
		endTimeText = (TextView) view.findViewById(R.id.football_end_time);
		endDateText = (TextView) view.findViewById(R.id.football_end_date);
		
		helpText = (TextView) view.findViewById(R.id.football_rules_help);
		helpText.setOnClickListener(this);	
		
		agreementText = (TextView) view.findViewById(R.id.football_agreement);
		agreementText.setText(Html.fromHtml("<font color='#999999'>同意</font>" + "<font color= '#0079f2'>《购彩协议》</font>"));		
		agreementCheckBox = (CheckBox) view.findViewById(R.id.football_agreement_check);
		agreementCheckBox.setChecked(true);
		agreementCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					agreed = true;
				} else {
					agreed = false;
				}
			}
		});
		
	}

	/**
	 * Shows pourList directly, so callers change the list and then notify; setPours replaces the
	 * whole content.
	 */
	class PourListAdapter extends BaseAdapter {

		public String getPour(int position) {
			return pourList.get(position);
		}

		public void setPours(List<String> pours) {
			pourList.clear();
			pourList.addAll(pours);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return pourList.size();
		}

		@Override
		public Object getItem(int position) {
			return getPour(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, and nothing here reads item ids.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			String pour = getPour(position);
			// Rows are recycled, so the delete listener is attached again on each bind to capture
			// the current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pour_item_dc, null);
			}
			TextView itemPourText = (TextView) convertView.findViewById(R.id.item_pour_content);
			ImageView deleteImage = (ImageView) convertView.findViewById(R.id.item_pour_delete);
			deleteImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing a row shows the empty layout once nothing is left and recomputes
					// totals, which can make the pay button unclickable.
					pourList.remove(position);
					notifyDataSetChanged();
					if (pourList.isEmpty()) {
						emptyLayout.setVisibility(View.VISIBLE);
					}
					updateTotals();
				}
			});
			if (pour != null) {
				// codes[0] keeps its two-space separators, so the coloured text shows the balls
				// spaced apart; a ticket without a comma would fail on codes[1].
				String[] codes = pour.split(",");
				itemPourText.setText(colorizeCode(codes[0], codes[1]));
			}
			
			return convertView;
		}

	}

	public static TwoToneBallFragment newInstance() {
		return new TwoToneBallFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
    private int bundleFlag = 0;
	private void readArguments() {
        // Reads the bundle from the host activity's intent, not from fragment arguments; flag 111
        // means preselected red and blue lists are included.
        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            bundleFlag = bundle.getInt("flag");
            if (bundleFlag == 111) {
                redSelection = bundle.getStringArrayList("redList");
                blueSelection = bundle.getStringArrayList("blueList");
                List<String> tempList = buildCodeList(redSelection, blueSelection);
                pourAdapter.setPours(tempList);
                pourListView.setAdapter(pourAdapter);
                emptyLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                updateTotals();
            }

        }
		
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Pull-to-refresh adds one ticket after a 2000 ms delay. It inserts the string from
		// PowerTools.generateLotteryNumbers at the top unless the list already holds 50 tickets.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (pourList.size() < 50) {
							refreshLayout.setRefreshing(false);
							userInfoResult = LoginControl.getInstance(getActivity()).getUserInfo();
							pourList.add(0, PowerTools.generateLotteryNumbers());
							// The adapter is attached here too, since readArguments only attaches
							// it when the bundle flag is 111.
							pourListView.setAdapter(pourAdapter);
							pourAdapter.notifyDataSetChanged();
							updateTotals();
							emptyLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
						} else {
                            UIUtils.showToast("最多只能选择50注");
							refreshLayout.setRefreshing(false);
						}
					}
				}, 2000);
			}
		});
		
	   agreementText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), LotteryBuyAgreementActivity.class);
				startActivity(intent);
			}
		});
		
	}

    /**
     * Uses request code 10081; onActivityResult reloads the stored user info for any returning
     * request.
     */
    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
        startActivityForResult(intent, 10081);
    }
	 /**
     * 校验姓名和身份证号
     */
   private void verifyIdCard(final  Map<String, String> params){
	   // Posts the ID number for verification. Errcode 0 goes on to ordering, any other errcode
	   // shows the server's message, and transport failures show the network-error toast.
	   newRequestBuilder().load("http://m.company.example/member_v2/id_card/verify").method(Request.Method.POST)
	    .setParams(params)
	    .response(new Response.Listener<BaseResult>() {
			@Override
			public void onResponse(BaseResult result) {
			    if (result.getErrcode() == 0) {
			    	
                    // With no earlier order, a new one is submitted. With one, the pay button
                    // label set in onOrderSuccess decides whether that order goes to payment again
                    // or a fresh order is submitted.
                    if (orderResult == null) {
                        submitOrder(userInfoResult.userInfo.name, userInfoResult.userInfo.mobile, userInfoResult.userInfo.idCard);
                    } else {
                        if (payButton.getText().toString().equals(getString(R.string.button_start_pay))) {
                            startPayActivity(orderResult);
                        } else {
                            submitOrder(userInfoResult.userInfo.name, userInfoResult.userInfo.mobile, userInfoResult.userInfo.idCard);
                        }
                    }

			    } else {
			    	UIUtils.showToast(result.getErrmsg());
			    }
				
			}
		}, BaseResult.class)
	    .error(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UIUtils.showToast(R.string.msg_network_error);
			}
		}).excute();
   }
	private void checkAndBet() {
        // The cached user must have a name, mobile and ID; otherwise the real-name screen opens
        // with request 20081, after which onActivityResult reloads the user.
        if (userInfoResult != null && !TextUtils.isEmpty(userInfoResult.userInfo.name) && !TextUtils.isEmpty(userInfoResult.userInfo.mobile) && !TextUtils.isEmpty(userInfoResult.userInfo.idCard)) {
        	if (agreed) {
        		
		    	// The 5000 cap applies to totalMoney, which already includes multiple and chase
		    	// periods. For example, 500 bets × 2 × 5 × 1 = 5000 passes, while 501 bets give
		    	// 5010 and are refused.
		    	if (totalMoney > 5000) {
		    		UIUtils.showToast("投注金额不能超过5000元");
		    		return;
		    	}
	    		//判断当前用户是否第一次购彩（用户填写绑定的手机号）
		    	if (MyConfig.isUserFlagSet(getActivity(), userInfoResult.userInfo.mobile, "first_pay")) {
		    		//点击支付的时候验证姓名与身份证对应不对
		        	Intent intent = new Intent(getActivity(), RelaNameActivity.class);
	    			startActivityForResult(intent, 20081);
		    	
		    	} else {
			    	// Only the stored ID number is sent; the response path in verifyIdCard reads
			    	// the name and mobile from userInfoResult.
			    	HashMap<String, String> map = new HashMap<String, String>();
			    	map.put("idcard_no", userInfoResult.userInfo.idCard);
			    	verifyIdCard(map);
		    	}
			} else {
				UIUtils.showToast("您没有同意购彩协议");
			}
			
		} else {
			Intent intent=new Intent(getActivity(), RelaNameActivity.class);
			startActivityForResult(intent, 20081);	
		}
	}    
    
	private void startPayActivity(OrderResult orderResult) {
		Intent intent = new Intent(getActivity(), PayActivity.class);
		// The order id goes in as an Integer extra and the goods name is the formatted issue;
		// onActivityResult handles request 50002.
		intent.putExtra("order_id", Integer.valueOf(orderResult.orderId));
		intent.putExtra("key_goods_name",
				String.format(getResources().getString(R.string.text_lottery_pour_format), lotteryInfo.issue));
		startActivityForResult(intent, 50002);
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// User info is reloaded after each returning activity, since the login and real-name
		// screens may have changed it.
		userInfoResult = LoginControl.getInstance(getActivity()).getUserInfo();
		if (requestCode == 20081) {
			payButton.setEnabled(true);
		}
		
		if (requestCode == 50002) {
			payButton.setEnabled(true);
			// Only a successful payment opens the success screen. It passes the issue and the
			// stored order id, then closes the host activity.
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent(getActivity(), LotteryPaySuccessActivity.class);
		        intent.putExtra("issue", lotteryInfo.issue);
		        intent.putExtra("order_id", orderResult.orderId);
				startActivity(intent);
                getActivity().finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			// Pay checks run in order: not a rapid repeat click, issue info loaded, sale open,
			// logged in. Only after all four does checkAndBet start the ordering chain.
			if (!IsFastClick.isFastClick()) {
			    if (lotteryInfo != null) {
			        if (lotteryInfo.is_can_sale) {
			            if (!LoginControl.getInstance(getActivity()).isLogin()) {
                            goLogin();
			            } else {
			                checkAndBet();
			            }
			        } else {
			            UIUtils.showToast(String.format(getResources().getString(R.string.info_sale_stop_start_format), lotteryInfo.issue, TimeUtil.formatTimeOfDay(lotteryInfo.next_start_sale_time)));
			        }
			    } else {
			        UIUtils.showToast("没有取到开奖信息");				
			    }
			}
			break;
		case R.id.multiple_minus:
				
			// The counter changes here and the handler message applies it; the button disabled at
			// each bound is what keeps the value in range.
			multiple--;
            Message message1 = new Message();
            message1.what = 0;
            Bundle bundle1 = new Bundle();
            bundle1.putInt("count", multiple);
            message1.setData(bundle1);
            uiHandler.sendMessage(message1);
            break;
		case R.id.multiple_plus:
				
            multiple++;
            Message message = new Message();
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putInt("count", multiple);
            message.setData(bundle);
            uiHandler.sendMessage(message);
            break;
		case R.id.cash_times_plus:
            chasePeriods++;
            Message message2 = new Message();
            message2.what = 1;
            Bundle bundle2 = new Bundle();
            bundle2.putInt("chase", chasePeriods);
            message2.setData(bundle2);
            uiHandler.sendMessage(message2);
			break;
		case R.id.cash_times_minus:
            chasePeriods--;
            Message message4 = new Message();
            message4.what = 1;
            Bundle bundle4 = new Bundle();
            bundle4.putInt("chase", chasePeriods);
            message4.setData(bundle4);
            uiHandler.sendMessage(message4);
			break;
		case R.id.football_rules_help:
		    // The help link opens the same activity as a row tap, but without ticket extras.
		    startActivity(new Intent(getActivity(), TwoToneBallActivity.class));
		    break;
		default:
			break;
		}
	}

	final void updateTotals() {
		
		// Recomputes everything from pourList on each call, so edits, deletions and multiple or
		// chase changes stay consistent.
		investCount = 0;
		totalMoney = 0;
		codeBuilder = new StringBuilder();
		for (int i = 0; i < pourList.size(); i++) {
			investCount += parseBallsAndCount(pourList.get(i));
            // Reassigned on each pass with the running bet count, so after the loop it equals bets
            // × 2 × multiple × chasePeriods. For example, tickets worth 7 and 1 bets with multiple
            // 2 and 3 periods give 8 × 2 × 2 × 3 = 96.
            totalMoney = investCount * 2 * multiple * chasePeriods;
			if (pourList.get(i).replace(" ", "").length() > 8) {
				saleId = 1;
			}
			// Each ticket becomes its space-free text with the colour separator turned into "|"
			// and a trailing "^". For example, "01  02  03  04  05  06  ,07" adds
			// "010203040506|07^", and submitOrder drops the last "^".
			codeBuilder.append(pourList.get(i).replace(" ", "").replace(",", "|")).append("^");
		}
        updatePayButton(investCount, totalMoney);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        userInfoResult = LoginControl.getInstance(getActivity()).getUserInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with the register call in loadData.
        eventBus.unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_two_tone_ball, container, false);
		// Order matters here: readArguments uses the lists, adapter and views that initViews
		// creates.
		initViews(view);
		readArguments();
		return view;
	}

	@Override
	public void loadData() {
		super.loadData();
		// Registering here lets onEventMainThread receive LotteryEvent posts, and the issue
		// request then fills lotteryInfo.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		loadSaleIssue();
	}
	
    /**
     * EventBus delivers this on the main thread. When event.success is true, event.message is
     * inserted at index event.code, up to 50 tickets; otherwise it replaces the ticket at that
     * index, so event.code must be a valid position.
     */
    public void onEventMainThread(LotteryEvent event) {
        userInfoResult = LoginControl.getInstance(getActivity()).getUserInfo();
        if (event.success) {
            if (pourList.size() < 50) {
                pourList.add(event.code, event.message);
            } else {
                UIUtils.showToast("最多只能选择50注");
            }
        } else {
            pourList.set(event.code, event.message);
        }

        pourListView.setAdapter(pourAdapter);
        pourAdapter.notifyDataSetChanged();
        updateTotals();
        emptyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

	private long calcBetCount() {
		long betCount = 0;
		// Up to 20 reds the exact C(n,6) = n!/((n-6)!·6!) is used; for example, 7 reds give
		// 5040/(1·720) = 7. Above 20, 21! would overflow a long, so combinations is used. The
		// result is multiplied by the blue count, so 7 reds and 2 blues give 14 bets.
		if (redBalls.size() <= 20) {
			long jiecheng = factorial(redBalls.size());
			long duibi = factorial(redBalls.size()-6) * factorial(6);
			betCount = jiecheng/duibi;
		} else {
			betCount = combinations(redBalls.size());
		}
		return betCount * blueBalls.size();
	}
	
    /**
     * 计算排列组合，主要用于双色球计算
     */
    private long combinations(long size) {
        // Computes n·(n-1)·…·(n-5)/6!, which equals C(n,6) without forming n!; for example, 21
        // gives 39070080/720 = 54264.
        long seed = size;
        
        seed *= size - 1;
        seed *= size - 2;
        seed *= size - 3;
        seed *= size - 4;
        seed *= size - 5;

        long divisor = factorial(6);
        
        long betCount = seed / divisor;
        
        return betCount;
    }
	
	private long parseBallsAndCount(String pour) {
		// Clears the shared scratch lists so each ticket is counted on its own.
		redBalls.clear();
		blueBalls.clear();
		String[] codes = pour.split(",");
		// Red and blue parts are split on two spaces, and each piece must parse as an integer, so
		// a malformed ticket throws NumberFormatException.
		String[] redCodes = codes[0].split("  ");
		String[] blueCodes = codes[1].split("  ");
		for (int i = 0; i < redCodes.length; i++) {
			redBalls.add(Integer.parseInt(redCodes[i]));
		}
		for (int j = 0; j < blueCodes.length; j++) {
			blueBalls.add(Integer.parseInt(blueCodes[j]));
		}
		
		return calcBetCount();
	}
	
	public List<String> buildCodeList(ArrayList<String> redSelection, ArrayList<String> blueSelection) {
		List<String> pours = new ArrayList<String>();
		// Loops over the red list and reads the blue list at the same index, so the blue list must
		// be at least as long.
		for (int i = 0; i < redSelection.size(); i++) {
			StringBuilder redBuilder = new StringBuilder(formatBallCode(redSelection.get(i)));
			StringBuilder blueBuilder = new StringBuilder(formatBallCode(blueSelection.get(i)));
			pours.add(TwoToneBallFragment.joinBallCodes(redBuilder.toString(), blueBuilder.toString()));
		}
		DLog.logInfo(pours.toString() + "++++++++++++++");
		return pours;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the ticket screen with the tapped ticket's text and its index in pourList.
		Intent intent=new Intent(getActivity(), TwoToneBallActivity.class);
		intent.putExtra("pour", pourList.get(position));
		intent.putExtra("position", position);
		startActivity(intent);
	}	
	
	void loadSaleIssue() {
		// method(0) is GET in Volley's numbering. Retries are off, and the sale info for the fixed
		// lottery id arrives in onResponse.
		createBtwVolley().load("http://m.company.example/lottery/issue/sale").method(0).setParam("lottery_id", "F001")
		.setUIComponent(getActivity())
		.setRetrys(0)
		.setResponseHandler(new ResponseHandler<LotteryInfo>() {

			@Override
			public void onStart() {
			}
			
			public void onLotteryInfo(LotteryInfo lotteryInfo) {
				TwoToneBallFragment.this.lotteryInfo = lotteryInfo;
				
				showIssueInfo();
			}

			@Override
			public void onBtwError(BtwRespError<LotteryInfo> btwError) {
				UIUtils.showToast(btwError.errorMessage);
			}

			@Override
			public void onNetworkError(NetworkError networkError) {
				UIUtils.showToast(R.string.msg_network_error);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onResponse(LotteryInfo obj) {
				onLotteryInfo(obj);
			}
			
		}).excute();
	}
	
	void showIssueInfo() {
		// While sale is open, the issue and the end time's month-day and time of day are shown.
		// Otherwise the next issue is shown, the sale area is hidden and a toast says when sale
		// restarts.
		if (lotteryInfo != null && lotteryInfo.is_can_sale) {
			issueText.setText(String.format(getResources().getString(R.string.text_lottery_issue_format), lotteryInfo.issue));
			endTimeText.setText(TimeUtil.formatMonthDayFromDateTime(lotteryInfo.end_time));
			endDateText.setText(TimeUtil.formatTimeOfDay(lotteryInfo.end_time));
		} else {
			String info = String.format(getResources().getString(R.string.info_sale_stop_start_format), lotteryInfo.issue, TimeUtil.formatTimeOfDay(lotteryInfo.next_start_sale_time));
			UIUtils.showToast(info);
			issueText.setText(String.format(getResources().getString(R.string.text_lottery_issue_format), lotteryInfo.next_issue));
			saleLayout.setVisibility(View.GONE);
			notSaleText.setVisibility(View.VISIBLE);
		}
	}
	
	public SpannableStringBuilder colorizeCode(String redCode, String blueCode) {
		// Red and blue text are joined with no separator and coloured span by span. Colour entry i
		// covers the characters of code i, so the colour array is expected to have no more entries
		// than the two codes.
		String[] codes = new String[]{redCode, blueCode};
		String[] colors = getResources().getStringArray(R.array.array_lottery_ball_color);
		StringBuilder builder = new StringBuilder();
		int start = 0;
		for (int i = 0; i < codes.length; i++) {
			builder.append(codes[i]);
		}
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(builder.toString());
		for (int i = 0; i < colors.length; i++) {
			String[] singles = colors[i].split(",");
			// Each colour entry is parsed as three comma-separated integers for Color.rgb.
			int color = Color.rgb(Integer.parseInt(singles[0]), Integer.parseInt(singles[1]), Integer.parseInt(singles[2]));
		    int len = codes[i].length();
			// EXCLUSIVE_INCLUSIVE gives text typed at a span's end that span's colour, and start
			// then moves past the coloured code.
			spanBuilder.setSpan(new ForegroundColorSpan(color), start, start + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			start += len;
		}
		return spanBuilder;
	}

	void submitOrder(String name, String cellphone, String idNo) {
		String device_id="android"+cellphone+System.currentTimeMillis();
		String name1="";
		try {
			// The name is URL-encoded as UTF-8; if encoding fails it stays empty and the error is
			// logged.
			name1=URLEncoder.encode(name,"utf-8");
		} catch (UnsupportedEncodingException e) {
            DLog.logError(Log.getStackTraceString(e));
		}
		
		// Money goes in hundredths of the on-screen yuan: price 200 is the 2 per bet, and a 96
		// yuan total sends 9600 for total_price, cny and money. amount is bets × multiple, and
		// code is codeBuilder without its final "^".
		createBtwVolley().load(API.format("https://m.company.example/order/submit"))
				.method(Request.Method.POST)
				.setParam("merc_id", 17)
				.setParam("goods_id", 2147483645)
				.setParam("amount", investCount * multiple)
				.setParam("price", 200)
				.setParam("total_price", totalMoney * 100)
				.setParam("goods_type", 43)
				.setParam("pay_unit", 4).setParam("cny", totalMoney*100)
				.setParam("pay_moment", 1).setParam("price_util", 0)
				.setParam("goods_id", 2147483645)
				.setParam("lottery_id", lotteryInfo.lottery_id)
				.setParam("issue", lotteryInfo.issue).setParam("play_type", "")
				.setParam("lottery_sale_id", saleId)
				.setParam("code", codeBuilder.toString().substring(0, codeBuilder.toString().length() - 1))
				.setParam("money", totalMoney*100)
				.setParam("times_count", multiple)
				.setParam("issue_count", chasePeriods)
				.setParam("invest_count", investCount)
				.setParam("invest_type", 0)
				.setParam("user_name", name1)
				.setParam("phone", cellphone)
				.setParam("id_card", idNo)
				.setParam("sale_id", saleId)
				.setUIComponent(getActivity()).setTimeout(20*1000)
				.setResponseHandler(new ResponseHandler<OrderResult>() {
					@Override
					public void onStart() {
						getMaterialUIUtils().showProgressDialog(false, R.string.submit_order_progress_tip);
						// These analytics values pass through Integer.parseInt, which works while
						// totalMoney × 100 fits an int; the 5000 cap in checkAndBet keeps it at
						// most 500000.
						MobclickAgent.onEventValue(getActivity(), "lottery_order", null, Integer.parseInt(String.valueOf(totalMoney*100)));
						MobclickAgent.onEventValue(getActivity(), "total_order", null, Integer.parseInt(String.valueOf(totalMoney*100)));
						MobclickAgent.onEventValue(getActivity(), "lottery_bet", null, multiple);
					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().dismissProgressDialog();
					}

					@Override
					public void onBtwError(BtwRespError<OrderResult> btwError) {
						UIUtils.showToast(getActivity(), R.string.msg_network_error);

					}

					@Override
					public void onNetworkError(NetworkError error) {
						UIUtils.showToast(getActivity(), R.string.msg_network_error);
					}

					@Override
					public void onResponse(OrderResult obj) {
						onOrderSuccess(obj);
					}

					// Stores the order and sets the pay label that verifyIdCard checks, so a later
					// pay tap can reopen payment for this order; then it opens payment.
					public void onOrderSuccess(OrderResult result) {
						MobclickAgent.onEventValue(getActivity(), "lottery_success_order", null, Integer.parseInt(String.valueOf(totalMoney*100)));
						MobclickAgent.onEventValue(getActivity(), "total_success_order", null, Integer.parseInt(String.valueOf(totalMoney*100)));
						orderResult = result;
						payButton.setText(getString(R.string.button_start_pay));
						startPayActivity(result);
					}

				}).excute();
	}

}
