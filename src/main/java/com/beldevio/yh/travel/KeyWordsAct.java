/*
 * Hotel keyword search screen: it takes a starting keyword, city id, stay dates and location
 * through the launching Intent, shows hot keywords from the server and the history stored per user
 * and city, and fetches suggestions while the query text changes. Choosing a non-hotel suggestion,
 * a hot keyword or a submitted query records it in KeywordHistory and returns it to the caller
 * with result code 10100 under "key_words". Choosing an entry whose group is "酒店" fetches that
 * hotel's detail and opens HotelDetailAct with the caller's search context. searchView exists only
 * after onCreateOptionsMenu has run, and the back handlers and list scroll listener all read it.
 */
package com.beldevio.yh.travel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.db.model.KeywordHistory;
import com.beldevio.yh.travel.adapter.SearchKeywordListAdapter;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.KeyWords;
import com.beldevio.yh.travel.model.KeywordInfo;
import com.beldevio.yh.travel.model.KeywordResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.FlowLayout;
import com.beldevio.yh.widget.LoadingFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class KeyWordsAct extends MyBaseActivity {
	private Toolbar toolbar;
	TextView resultCountView;
	private TextView clearButton;
	private ListView listView;
	RelativeLayout historyLayout;
	String keyWords;
	String cityId;
	/**
	 * Holds the same list that is given to the adapter. Item clicks index this list by row
	 * position, so both must be filled from the same response.
	 */
	List<KeywordInfo> suggestions = new ArrayList<KeywordInfo>();
	LoadingFrameLayout loadingLayout;
	SearchKeywordListAdapter adapter;
	FlowLayout historyFlow;
	private FlowLayout hotFlow;
	/**
	 * Filled from the hot-key response, and loadHotKeys runs only from onCreate.
	 */
	List<String> hotKeys = new ArrayList<String>();
	private List<KeywordHistory> history;
	String leaveDate;
	String checkInDate;
	/**
	 * The defaults match the Intent fallbacks in onCreate. These day offsets and date strings are
	 * not read here except to forward them to HotelDetailAct.
	 */
	int daySub = 1;
	int lDaySub = 0;
	String date = "";
	String lDate = "";
	SearchView searchView;
	/**
	 * Coordinates and account type are only forwarded to the detail screen. They are 0 when the
	 * caller sent none.
	 */
	public double locationLat;
	public double locationLng;
	public int accountType;
	public boolean hasInitialKeyword;// 是否上个页面传来的初始关键字有值

	/**
	 * 加载输入提示
	 */
	private void loadSuggestions(String kw) {
		// The handler drives loadingLayout: a spinner on start, a message on an empty result or an
		// error, and otherwise a refresh of both the suggestions list and the adapter.
		BtwVolley.ResponseHandler responseHandler = new BtwVolley.ResponseHandler<KeywordResult>() {

			public void onSuggestionsLoaded(KeywordResult obj) {
				loadingLayout.setLoading(false);
				// An empty match list shows a message in place of the list, and the suggestions
				// field is not touched.
				if (obj.keywordInfos.isEmpty()) {
					loadingLayout.showErrorMessage("没有搜索结果");
				} else {
					suggestions.clear();
					suggestions.addAll(obj.keywordInfos);
					adapter.setKeywords(obj.keywordInfos);
					// Passes the query that onQueryTextChange stored in keyWords before sending
					// this request.
					adapter.setKeyword(keyWords);
					// For example, 20 matches render as 匹配结果 20条.
					resultCountView.setText(String.format("匹配结果 %1$s条",
							suggestions.size()));
				}
			}

			@Override
			public void onStart() {
				loadingLayout.showLoading();
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onResponse(KeywordResult response) {
				onSuggestionsLoaded(response);
			}

			// Both failure paths put a message in loadingLayout, and its retry button reruns
			// loadSuggestions with the latest keyWords.
			@Override
			public void onNetworkError(VolleyUtils.NetworkError error) {
				loadingLayout.showErrorMessage(getString(R.string.server_error));
			}

			@Override
			public void onBtwError(BtwRespError<KeywordResult> error) {
				loadingLayout.showErrorMessage(error.errorMessage);
			}
		};

		// method 0: GET
		createBtwVolley()
				.load("http://m.travelapp.example/searchService/api/hotel/suggest/list")
				.setParam("key", kw).setParam("city_id", cityId)
				.setParam("limit", 20).method(0)
				.setUIComponent(this).setRetrys(0)
				.setResponseHandler(responseHandler).excute();
	}

	/**
	 * 显示清除历史记录对话框
	 */
	final void showClearHistoryDialog() {
		// Reuses the warning dialog layout for a yes/no prompt with its title view hidden.
		final Dialog dialog = new Dialog(this, R.style.dialog);

		dialog.setContentView(R.layout.dialog_warning);
		Window dialogWindow = dialog.getWindow();
		Display display = KeyWordsAct.this.getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Moves the dialog 80 pixels up and sizes it to 95% of the display width. For example, a
		// 1080 px wide display gives 1026 px.
		lp.y = -80;

		lp.width = (int) (display.getWidth() * 0.95);
		dialogWindow.setAttributes(lp);

		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		title.setVisibility(View.GONE);
		TextView contentView = (TextView) dialog.findViewById(R.id.dialog_msg);

		TextView confirmButton = (TextView) dialog
				.findViewById(R.id.dialog_confirm);
		TextView cancelButton = (TextView) dialog
				.findViewById(R.id.dialog_cancel);
		contentView.setText("是否清空历史记录？");
		confirmButton.setText("确定");
		cancelButton.setText("取消");
		dialog.findViewById(R.id.dialog_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Deletes the stored history for this user and city, then hides both
						// history views directly instead of reloading. Integer.parseInt throws if
						// cityId is null or not numeric.
						KeywordHistory.delete(getUserMobile(),
								Integer.parseInt(cityId));
						historyLayout.setVisibility(View.GONE);
						historyFlow.setVisibility(View.GONE);
						dialog.dismiss();
					}
				});

		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 获取用户手机号码
	 */
	final String getUserMobile() {
		// Users who are not logged in get an empty string, so their history is saved and read
		// under that value.
		return LoginControl.getInstance(this).isLogin() ? LoginControl.getInstance(this).getLoginInfo().userInfo.mobile
				: "";
	}

	/**
	 * 加载搜索历史记录
	 */
	private void loadHistory() {
		// History is keyed by both the mobile from getUserMobile and the numeric city id. onResume
		// calls this again, so entries added while away show up on return.
		history = KeywordHistory.getCityHistory(getUserMobile(),
				Integer.parseInt(cityId));
		showHistory();
	}

	/**
	 * 加载酒店详情
	 */
	public void loadHotelDetail(final int hotelId) {
		String trackId;
		// The track id joins "android", the logged-in mobile (or a fixed digit string when there
		// is no login info) and the current time in milliseconds.
		if (LoginControl.getInstance(this).getLoginInfo() != null)
			trackId = "android"
					+ LoginControl.getInstance(this).getLoginInfo().userInfo.mobile
					+ System.currentTimeMillis();
		else
			trackId = "android" + "13800138000" + System.currentTimeMillis();
		// Fetches the detail with a 10 second timeout and no retries. The shared progress
		// indicator covers the request from onStart to onFinish.
		createBtwVolley()
				.load("https://m.travelapp.example/btw_stock/hotel/detail")
				.setParam("hotelId", hotelId).setParam("dateIn", checkInDate)
				.setParam("dateOut", leaveDate).setParam("trackId", trackId)
				.setParam("device", "android").method(0)
				.setTimeout(10000).setRetrys(0).setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<HotelDetailResult>() {

					@Override
					public void onStart() {
						getMaterialUIUtils().showProgress();
					}

					@Override
					public void onFinish() {
						getMaterialUIUtils().hideProgress();
					}

					@Override
					public void onResponse(HotelDetailResult response) {
						onDetailLoaded(response);
					}

					public void onDetailLoaded(HotelDetailResult result) {
						// Forwards the stay dates, day offsets, location and account type
						// unchanged, so the detail screen keeps the caller's search context.
						Intent intent = new Intent(KeyWordsAct.this,
								HotelDetailAct.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("hoteldetail", result);
						bundle.putString("checkindate", checkInDate);
						bundle.putString("leavedate", leaveDate);
						intent.putExtra("l_daySub", lDaySub);
						intent.putExtra("daySub", daySub);
						intent.putExtra("l_date", lDate);
						intent.putExtra("date", date);
						intent.putExtra("locationLat", locationLat);
						intent.putExtra("locationLng", locationLng);
						intent.putExtra("account_type", accountType);
						intent.putExtras(bundle);
						startActivity(intent);
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						UIUtils.showToastRes(R.string.server_error);
					}

					@Override
					public void onBtwError(BtwRespError<HotelDetailResult> error) {
						UIUtils.showToast(error.errorMessage);

					}
				}).excute();
	}

	/**
	 * 初始化view组件
	 */
	void initViews() {
		// Must run after onCreate creates the adapter, because the list takes the adapter below.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("关键字");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 如果初始关键字有值而当前为空则返回空值给上个页面
				if (hasInitialKeyword
						&& TextUtils.isEmpty(searchView.getQuery())) {
					// Returns the now-empty query with result code 10100 so the caller can drop
					// its earlier keyword. In every other case the screen closes with no result
					// set here.
					setResult(10100,
							new Intent().putExtra("key_words",
									searchView.getQuery()));
				}
				finish();
			}
		});

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {

				// Menu item clicks are consumed with no action. The search item works only through
				// the SearchView listeners.
				return true;
			}
		});

		loadingLayout = (LoadingFrameLayout) findViewById(R.id.loading_frame);
		// Starts in the loading state. onQueryTextChange later hides or shows this layout
		// depending on whether the query is empty.
		loadingLayout.showLoading();
		loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadSuggestions(keyWords);
			}

		});
		listView = (ListView) findViewById(R.id.suggest_list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every tap is recorded in history before the code decides where it leads,
				// including taps that start the detail request.
				KeywordHistory.add(getUserMobile(), Integer.parseInt(cityId),
						suggestions.get(position).name,
						suggestions.get(position).groupName,
						suggestions.get(position).groupId);
				// 判断点击的条目是否为酒店，是加载详情，不是直接返回值给上个页面
				if (suggestions.get(position).groupName.equals("酒店")) {
					// For hotel entries, groupId serves as the hotel id.
					loadHotelDetail(suggestions.get(position).groupId);
				} else {
					setResult(10100, new Intent().putExtra("key_words",
							suggestions.get(position).name));
					finish();
				}

			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change drops search focus to close the keyboard.
				searchView.clearFocus();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});
		resultCountView = (TextView) findViewById(R.id.result_count);
		clearButton = (TextView) findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showClearHistoryDialog();
			}

		});
	}

	/**
	 * 显示本地历史搜索记录
	 */
	public void showHistory() {
		// Views are looked up here instead of in initViews, because onCreate reaches this method
		// through loadKeywords before initViews runs.
		historyLayout = (RelativeLayout) this.findViewById(R.id.history_layout);
		historyFlow = (FlowLayout) this.findViewById(R.id.history_flow);
		// Clearing first stops repeated calls from onResume from stacking duplicate chips.
		historyFlow.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < history.size(); i++) {
			TextView textView = (TextView) inflater.inflate(
					R.layout.cell_flow_textview, historyFlow, false);
			textView.setText(history.get(i).name);
			// Copies the entry into final locals so each chip's listener keeps its own values.
			final String groupName = history.get(i).groupName;
			final String name = history.get(i).name;
			final int groupId = history.get(i).groupId;
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					KeywordHistory.add(getUserMobile(),
							Integer.parseInt(cityId), name, groupName, groupId);
					// 判断点击的条目是否为酒店，是加载详情，不是直接返回值给上个页面
					if (groupName.equals("酒店")) {
						loadHotelDetail(groupId);
					} else {
						setResult(10100,
								new Intent().putExtra("key_words", name));
						finish();
					}
				}
			});

			historyFlow.addView(textView);
		}
		// The header and the chip area are hidden together when there is no history.
		if (history.isEmpty()) {
			historyLayout.setVisibility(View.GONE);
			historyFlow.setVisibility(View.GONE);
		} else {
			historyLayout.setVisibility(View.VISIBLE);
			historyFlow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 展示热门关键字
	 */
	public void showHotWords() {
		// Chips are only appended and never removed, so this assumes one call per hot-key fetch.
		hotFlow = (FlowLayout) this.findViewById(R.id.hot_flow);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < hotKeys.size(); i++) {
			final TextView textView = (TextView) inflater.inflate(
					R.layout.cell_flow_textview, hotFlow, false);
			textView.setText(hotKeys.get(i));
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hot keywords are saved with group "关键字" and id 0, the same as typed queries.
					// They always return to the caller and never open a hotel.
					KeywordHistory.add(getUserMobile(),
							Integer.parseInt(cityId), textView.getText()
									.toString(), "关键字", 0);
					setResult(10100, new Intent().putExtra("key_words",
							textView.getText().toString()));
					finish();
				}
			});
			hotFlow.addView(textView);
		}
	}

	/**
	 * 加载关键字
	 */
	public void loadKeywords() {
		// Hot keys load asynchronously, while history is read from the local store and drawn at
		// once, still before initViews.
		loadHotKeys();
		loadHistory();
	}

	/**
	 * 加载热门关键字
	 */
	void loadHotKeys() {
		String trackId;
		if (LoginControl.getInstance(this).getLoginInfo() != null)
			trackId = "android"
					+ LoginControl.getInstance(this).getLoginInfo().userInfo.mobile
					+ System.currentTimeMillis();
		else
			trackId = "android" + "13800138000" + System.currentTimeMillis();
		createBtwVolley()
				.load("http://m.travelapp.example/btw_stock/hotel/info/hot_key")
				.setParam("trackId", trackId).setParam("device", "android")
				.method(0).setUIComponent(this)
				.setRetrys(0)
				.setResponseHandler(new BtwVolley.ResponseHandler<KeyWords>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onResponse(KeyWords response) {
						onHotKeysLoaded(response);
					}

					public void onHotKeysLoaded(KeyWords result) {
						// An empty hot-key list leaves the hot area as it is.
						if (!result.getHot_keys().isEmpty()) {
							hotKeys.addAll(result.getHot_keys());
							showHotWords();
						}
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						UIUtils.showToastRes(R.string.server_error);
					}

					@Override
					public void onBtwError(BtwRespError<KeyWords> error) {
						UIUtils.showToast(error.errorMessage);
					}
				}).excute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_words);
		// A missing or empty key_words extra means no initial keyword was supplied.
		keyWords = getIntent().getStringExtra("key_words");
		if (TextUtils.isEmpty(keyWords)) {
			hasInitialKeyword = false;
		} else {
			hasInitialKeyword = true;// 是否上个页面传来的初始关键字有值
		}

		// This must be a numeric string, because every history call parses it with
		// Integer.parseInt.
		cityId = getIntent().getStringExtra("key_cityid");
		leaveDate = getIntent().getStringExtra("leavedate");
		checkInDate = getIntent().getStringExtra("checkindate");
		date = getIntent().getStringExtra("date");
		lDate = getIntent().getStringExtra("l_date");
		daySub = getIntent().getIntExtra("daySub", 1);
		lDaySub = getIntent().getIntExtra("l_daySub", 0);
		accountType = getIntent().getIntExtra("account_type", 0);
		locationLat = getIntent().getDoubleExtra("locationLat", 0);
		locationLng = getIntent().getDoubleExtra("locationLng", 0);

		// The adapter must exist before initViews attaches it to the list.
		adapter = new SearchKeywordListAdapter(this);
		loadKeywords();
		initViews();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_view, menu);
		MenuItem searcu = menu.findItem(R.id.action_search);
		// searchView is assigned only here, and the back handlers and scroll listener depend on
		// it.
		searchView = (SearchView) MenuItemCompat.getActionView(searcu);
		// 配置searchview
		searchView.setIconifiedByDefault(false);
		searchView.setFocusable(true);
		searchView.setIconified(false);
		searchView.setFocusableInTouchMode(true);
		// Wraps the hint string in a font tag so it renders light grey.
		searchView.setQueryHint(Html
				.fromHtml("<font color = #f0f0f0>"
						+ getResources().getString(R.string.search_hint_hotel)
						+ "</font>"));
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {

				// Returning true consumes the close event, so the search field is not collapsed by
				// default handling.
				return true;
			}
		});
		// Prefills the initial keyword without submitting it. The text listener is attached only
		// after this line.
		searchView.setQuery(keyWords, false);
		searchView
				.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String query) {
						searchView.clearFocus();
						// The submitted text is stored under group "关键字" with id 0 and returned to
						// the caller as the result.
						KeywordHistory.add(getUserMobile(),
								Integer.parseInt(cityId), query, "关键字", 0);
						setResult(10100,
								new Intent().putExtra("key_words", query));
						finish();
						return true;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						// Clearing the text hides the suggestion area. Any non-empty change starts
						// a new suggestion request, one per text change.
						if (TextUtils.isEmpty(newText)) {
							loadingLayout.setVisibility(View.GONE);
						} else {
							loadingLayout.setVisibility(View.VISIBLE);
							keyWords = newText;
							loadSuggestions(newText);
						}
						// Returning false leaves SearchView's default handling of the change in
						// place.
						return false;
					}
				});

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here, using the same empty-query result rule as the
		// toolbar arrow. Repeats and other keys go to the superclass.
		boolean b = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (hasInitialKeyword
					&& TextUtils.isEmpty(searchView.getQuery())) {
				setResult(10100, new Intent().putExtra("key_words",
						searchView.getQuery()));
			}

			finish();
			b = true;
		} else {

			b = super.onKeyDown(keyCode, event);
		}
		return b;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads history whenever the screen returns to the foreground, for example after
		// HotelDetailAct, since the tap that opened it already added an entry.
		loadHistory();
	}
}
