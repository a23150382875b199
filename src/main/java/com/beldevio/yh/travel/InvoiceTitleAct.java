/*
 * Lists the user's invoice titles in a swipe-to-delete list and lets the user add, edit and delete
 * them, or pick one when in return mode. onCreate reads the "isReturn" extra into returnMode. It
 * then calls initView, which wires the list, its adapter, the swipe menu and the listeners, and
 * requests page 1. Titles live in invoiceList: the adapter creates and fills it, and both classes
 * read it by position. A successful add, update or delete always reloads from page 1. Paging works
 * 20 titles at a time through pageNo, which the scroll-to-refresh listener uses to fetch the next
 * page.
 */
package com.beldevio.yh.travel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.travel.model.BaseResult;
import com.beldevio.yh.travel.model.InvoiceEntity;
import com.beldevio.yh.travel.model.InvoiceResult;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenu;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuCreator;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuItem;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发票抬头选择
 * 
 */
public class InvoiceTitleAct extends MyBaseActivity implements
		View.OnClickListener {
	private Toolbar toolbar;
	private LinearLayout backLayout;
	private LinearLayout addLayout;
	LoadingFrameLayout loadingFrame;
	MyInvoiceTitelAdapter adapter;
	SwipeMenuListView listView;
	/**
	 * Null until the adapter's constructor creates it in initView, and replaced or extended only
	 * through the adapter.
	 */
	List<InvoiceEntity> invoiceList;
	/**
	 * Next page to request. A first-page result resets it to 1, and each non-empty page then adds
	 * one, so it is 2 after a non-empty page 1.
	 */
	int pageNo = 1;
	ArrayList<InvoiceEntity> cachedInvoices;
	/**
	 * Holds the text typed into a cancelled dialog. It is restored into the next dialog opened
	 * with an empty title and cleared when Save is pressed.
	 */
	String pendingTitle;
	/**
	 * true:发票抬头选择模式
	 */
	boolean returnMode = false;
	private EventBus eventBus;

	void initData() {
		cachedInvoices = new ArrayList<InvoiceEntity>();
	}

	void initView() {
		toolbar = (Toolbar) findViewById(R.id.main_content_wrap_top);
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.top_bar_bg_color));
		toolbar.setTitle("");
		backLayout = (LinearLayout) findViewById(R.id.main_content_wrap_top_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		addLayout = (LinearLayout) findViewById(R.id.top_bar_add_btw_new_button);
		addLayout.setOnClickListener(this);

		loadingFrame = (LoadingFrameLayout) findViewById(R.id.invoice_list_loadingFrame);
		loadInvoices(1);
		adapter = new MyInvoiceTitelAdapter(this, this);
		listView = (SwipeMenuListView) findViewById(R.id.btw_invoice_list);
		listView.setAdapter(adapter);

		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				//删除层样式
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// Converts the width to pixels for the current density. For example, 60 dp at
				// density 2.0 gives 120 px.
				deleteItem.setWidth(dpToPx(60));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		});

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The menu built above holds only one item, so index 0 is always the delete
				// action.
				InvoiceEntity itemPassenger = invoiceList.get(position);
				switch (index) {
				case 0:
					// 删除发票
                    deleteInvoice(itemPassenger.id);
					break;
				}
				return false;
			}
		});

		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In return mode a tap sends the chosen title back to the caller under
				// "key_invoice_title" and closes the screen. Otherwise the tap opens that title
				// for editing.
				if (returnMode) {
					Intent intent = new Intent();
					intent.putExtra("key_invoice_title",
							invoiceList.get(position).invoiceTitle);
					setResult(10800, intent);
					finish();
				} else {
					showEditDialog(true,
							invoiceList.get(position).invoiceTitle,
							invoiceList.get(position).id);
				}
			}
		});

		// Paging starts on. handleListResult turns it off once page 1 returns fewer than 20
		// titles, or once any page returns none.
		setRefreshMode(true);

		loadingFrame.setRetryButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadInvoices(1);
			}
		});
	}

	/**
	 * Scales dp by the display density, e.g. 60 dp becomes 120 px at density 2.0. The result is
	 * truncated to an int.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * The pageNo parameter hides the field of the same name. handleListResult therefore tests the
	 * page that was requested, and writes the field through InvoiceTitleAct.this.
	 */
	private void loadInvoices(final int pageNo) {
		createBtwVolley()
				.load("https://m.travel-app.example/member_v2/invoice_title/get_list")
				.method(Method.GET)
				.setParam("page_no", pageNo)
				.setParam("page_size", 20)
				.setUIComponent(this)
				.setResponseHandler(new BtwVolley.ResponseHandler<InvoiceResult>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					public void handleListResult(InvoiceResult result) {//处理列表返回结果

						loadingFrame.setLoading(false);
						listView.onRefreshComplete();
						// Page 1 replaces the whole list and decides whether paging stays on. For
						// example, 13 titles is fewer than 20, so scroll-to-refresh is turned off,
						// while exactly 20 keeps it on.
						if (pageNo == 1) {
							InvoiceTitleAct.this.pageNo = 1;
							adapter.setInvoices(result.entityList);
							loadingFrame.setLoading(false);
							if (result.entityList.size() < 20) {
								setRefreshMode(false);
							} else {
								setRefreshMode(true);
							}
						} else {
							adapter.appendInvoices(result.entityList);
						}
						// An empty page 1 hides the list. An empty later page shows a toast saying
						// all invoices are loaded. Both stop paging. A non-empty page moves pageNo
						// on, e.g. from 2 to 3.
						if (result.entityList.isEmpty()) {
							if (pageNo == 1) {
								listView.setVisibility(View.GONE);

							} else {
								listView.setVisibility(View.VISIBLE);
								Toast.makeText(InvoiceTitleAct.this, "已加载所有发票",
										Toast.LENGTH_SHORT).show();
							}
							setRefreshMode(false);
						} else {
							listView.setVisibility(View.VISIBLE);
							InvoiceTitleAct.this.pageNo += 1;
						}
					}

					@Override
					public void onResponse(InvoiceResult o) {
						handleListResult(o);
					}

					@Override
					public void onBtwError(BtwRespError<InvoiceResult> error) {
						// Ends the list's refresh state, then lets the loading frame show the
						// server's message. The retry button set in initView reloads page 1.
						listView.onRefreshComplete();
						loadingFrame.showErrorMessage(error.errorMessage);
					}

					@Override
					public void onNetworkError(VolleyUtils.NetworkError error) {
						listView.onRefreshComplete();
						loadingFrame
								.showErrorMessage(getString(R.string.base_sys_error));
					}
				}).excute();
	}

	/**
	 * 删除发票抬头
	 * 
	 * @param invoiceId
	 */
	final void deleteInvoice(int invoiceId) {
		newRequestBuilder()
				.load("https://m.travel-app.example/member_v2/invoice_title/delete")
				.method(Method.POST)
				.setParam("id", invoiceId)
				.response(new Response.Listener<BaseResult>() {
					@Override
					public void onResponse(BaseResult result) {
						// errcode 0 means the delete worked, so the list reloads from page 1. Any
						// other code shows the server's errmsg instead.
						if (result.getErrcode() == 0) {
							UIUtils.showToast("发票删除成功");
							loadInvoices(1);
						} else {
							UIUtils.showToast(result.getErrmsg());
						}

					}
				}, BaseResult.class)
				.error(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						UIUtils.showToast(R.string.base_sys_error);
					}
				}).excute();
	}

	/**
	 * 更新发票抬头
	 * 
	 * @param invoiceId
	 *            发票ID
	 */
	final void updateInvoiceTitle(int invoiceId, String title) {
		newRequestBuilder()
				.load("https://m.travel-app.example/member_v2/invoice_title/update")
				.method(Method.POST)
				.setParam("id", invoiceId)
				.setParam("invoice_title", title)
				.response(new Response.Listener<BaseResult>() {
					@Override
					public void onResponse(BaseResult result) {
						// Same success rule as delete: errcode 0 reloads page 1, and any other
						// code shows errmsg.
						if (result.getErrcode() == 0) {
							UIUtils.showToast("发票修改成功");
							loadInvoices(1);// 重新加载
						} else {
							UIUtils.showToast(result.getErrmsg());
						}
					}
				}, BaseResult.class)
				.error(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						UIUtils.showToast(R.string.base_sys_error);
					}
				}).excute();
	}

	/**
	 * 添加发票抬头
	 * 
	 * @param params
	 */
	private void addInvoiceTitle(Map<String, String> params) {
		// params carries only "invoice_title", as built by the Save handler in showEditDialog. The
		// success and error handling matches deleteInvoice.
		newRequestBuilder().load("https://m.travel-app.example/member_v2/invoice_title/add").method(Method.POST)
				.setParams(params).response(new Response.Listener<BaseResult>() {
					@Override
					public void onResponse(BaseResult result) {
						if (result.getErrcode() == 0) {
							UIUtils.showToast("发票添加成功");
							loadInvoices(1);
						} else {
							UIUtils.showToast(result.getErrmsg());
						}
					}
				}, BaseResult.class).error(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						UIUtils.showToast(R.string.base_sys_error);
					}
				}).excute();
	}

	/**
	 * Swaps the scroll-to-refresh listener. When isRefresh is false, the listener only ends the
	 * refresh, so scrolling to the bottom fetches nothing more.
	 */
	private void setRefreshMode(boolean isRefresh) {
		if (isRefresh) {
			listView.setOnScrollToRefreshListener(new SwipeMenuListView.OnScrollToRefreshListener() {
				@Override
				public void onScrollToRefresh() {
					loadInvoices(pageNo);
				}
			});
		} else {
			listView.setOnScrollToRefreshListener(new SwipeMenuListView.OnScrollToRefreshListener() {
				@Override
				public void onScrollToRefresh() {
					listView.onRefreshComplete();
				}
			});
		}

	}

	/**
	 * 添加/编辑发票：isUpdate=false,oldTitle="",invoiceId=0
	 * 
	 * @param isUpdate
	 * @param oldTitle
	 * @param invoiceId
	 */
	final void showEditDialog(final boolean isUpdate, String oldTitle,
			final int invoiceId) {
		// Builds a new dialog on each call. isUpdate shows the Delete button and makes Save send
		// an update. Otherwise Save sends an add, and invoiceId matters only to the hidden Delete
		// button.
		final Dialog dialog = new Dialog(this, R.style.mdialog);

		dialog.setContentView(R.layout.dialog_content_edit_view);

		Window dialogWindow = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow
				.getAttributes(); // 获取对话框当前的参数值
		// Moves the window 80 pixels from its default vertical position. The 95% width comes to
		// 1026 px on a 1080 px wide display.
		p.y = -80;
		p.width = (int) (d.getWidth() * 0.95); // 宽度为屏幕的95%
		dialogWindow.setAttributes(p);

		final EditText titleEdit = (EditText) dialog
				.findViewById(R.id.btw_dialog_edittext);
		// An empty oldTitle marks the add case, which restores any text left behind by a cancelled
		// dialog.
		if (TextUtils.isEmpty(oldTitle)) {
			titleEdit.setText(pendingTitle);
		} else {
			titleEdit.setText(oldTitle);
		}

		TextView deleteView = (TextView) dialog
				.findViewById(R.id.btw_dialog_delete_textview);
		if (isUpdate) {
			deleteView.setVisibility(View.VISIBLE);
		} else {
			deleteView.setVisibility(View.GONE);
		}
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteInvoice(invoiceId);
				dialog.dismiss();
			}
		});

		TextView saveView = (TextView) dialog
				.findViewById(R.id.btw_dialog_save_textview);
		saveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The draft is cleared before the title is checked, so a rejected empty title also
				// discards it.
				pendingTitle = "";
				if (TextUtils.isEmpty(titleEdit.getText().toString())) {
					// 发票抬头不能为空
					UIUtils.showToast("发票抬头不能为空");
				} else {
					if (isUpdate) {// 保存发票的修改
						updateInvoiceTitle(invoiceId, titleEdit.getText()
								.toString());
						dialog.dismiss();
					} else {// 增加发票
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("invoice_title", titleEdit.getText()
								.toString());

						addInvoiceTitle(params);
						dialog.dismiss();
					}

				}
			}
		});

		// Touches outside the dialog do not close it. Cancelling, for example with the back
		// button, runs the listener below, which keeps the typed text in pendingTitle for the next
		// add.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				pendingTitle = titleEdit.getText().toString();
			}
		});
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_title);
		eventBus = EventBus.getDefault();
		// Return mode makes a row tap hand the title back instead of opening the editor, and makes
		// the adapter show the edit icons.
		returnMode = getIntent().getBooleanExtra("isReturn", false);
		initData();
		initView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_add_btw_new_button:
			// 增加发票
			if(!IsFastClick.isFastClick()){
				showEditDialog(false, "", 0);
			}
			break;
		}
	}
}
