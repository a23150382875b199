/*
 * Lists the favourited hotels page by page and lets the user open or delete each one.
 * loadFavorites fetches pages of 20, and handleListResult puts each page into the hotels list and
 * the adapter. It also advances the page counter and switches the scroll-to-end listener between
 * loading the next page and only hiding the footer. A confirmed long press sends a delete request
 * and then reloads from page 1. A tap fetches the hotel's detail for a one-night stay starting
 * today, then opens HotelDetailAct. onResume clears the list and reloads page 1, and the first
 * fetch happens there too.
 */
package com.beldevio.yh.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.adapter.HotelCollectionAdapter;
import com.beldevio.yh.travel.HotelDetailAct;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.travel.model.BaseResult;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadMoreStickyListView;
import com.beldevio.yh.widget.LoadingFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HotelCollectionActivity extends MyBaseActivity {

    LinearLayout navBack;

    Toolbar toolbar;

    LoadMoreStickyListView listView;

    TextView noDataText;

    LoadingFrameLayout loadingContainer;

    /**
     * Holds the rows in the same order as the adapter. The tap and long-press handlers index it by
     * row id, so it is cleared whenever page 1 is about to replace the adapter's rows.
     */
    List<HotelInfoResult> hotels;

    private Calendar checkInCalendar;
    private Calendar checkOutCalendar;
    /**
     * Today's date from TimeUtil.formatDate without a separator, passed to HotelDetailAct as the
     * date extra.
     */
    String currentDate;
    HotelCollectionAdapter adapter;
    /**
     * Next page to request. It starts at 1, and handleListResult adds 1 after each non-empty page,
     * so after a first page of 20 rows it is 2.
     */
    int page = 1;
    private boolean loading = false;
    double cityLat = 0,cityLng = 0;
    /**
     * Neither value is changed in this class; both are only passed on as extras to HotelDetailAct.
     */
    int daySub = 1,lastDaySub = 0;
    /**
     * Replaced in initListView by the account_type intent extra when that extra is present; sent
     * as meb_type with each list request.
     */
    private int accountType = 2;
    /**
     * checkInDate and checkOutDate use a '-' separator and go into the detail request. lastDate is
     * the check-out day formatted without a separator.
     */
    String checkInDate = "",checkOutDate = "",lastDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_collection);

        // Injection has to come before the init calls below, because they dereference the injected
        // views. The list itself is fetched in onResume, not here.
        ButterKnife.inject(this);

        initToolbar();

        initDates();

        initListView();

        // Starts in paging mode, so reaching the end of the list requests the page field's current
        // value.
        bindScrollListener(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing hotels and resetting page before loadFavorites(1) keeps hotels aligned with the
        // adapter, whose rows page 1 replaces. This runs on first start and on every return, for
        // example from HotelDetailAct. hotels is non-null here because onCreate created it in
        // initListView.
        hotels.clear();

        page = 1;
        loadFavorites(1);
    }

    private void initToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_white));
        toolbar.setTitle("");
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelCollectionActivity.this.finish();
            }
        });
    }

    private void initListView() {

        currentDate = TimeUtil.formatDate(Calendar.getInstance());

        hotels = new ArrayList<HotelInfoResult>();
        // accountType must be read before the adapter is built, because the adapter receives it.
        accountType = getIntent().getIntExtra("account_type", 2);
        // Coordinates stored in the citySP preferences. They are sent as latlng with each list
        // request and passed as extras to the detail screen.
        cityLat = MyConfig.getDouble(this, "citySP", "city_lat");
        cityLng = MyConfig.getDouble(this, "citySP", "city_lon");
        adapter = new HotelCollectionAdapter(this,accountType);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the index into hotels, so the adapter's
                // item ids must equal indices in hotels.
                openHotelDetail(hotels.get((int)id).getId());
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog((int) id);
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
    }

    private final void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog);
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = -80;
        // The width is 95% of the display width; for example, 1080 px gives 1026 px. lp.y offsets
        // the window by -80 along y.
        lp.width = (int) (d.getWidth() * .95); // 设置宽度
        window.setAttributes(lp);

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        title.setText("删除酒店收藏");
        tvMessage.setText("您确定要删除该收藏吗?");
        btnOk.setText("确定");
        btnCancel.setText("取消");
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // position is used only when OK is tapped, so the id sent is whatever hotels holds
                // at that index at that moment.
                deleteFavorite(hotels.get(position).getId());
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    void initDates() {
        checkInCalendar = Calendar.getInstance();
        checkOutCalendar = Calendar.getInstance();
        // Check-out is one day after check-in. Calendar.add carries across month and year ends, so
        // the last day of a month yields the first day of the next.
        checkOutCalendar.add(Calendar.DAY_OF_MONTH, 1);
        checkInDate = TimeUtil.formatDate(checkInCalendar, "-");
        checkOutDate = TimeUtil.formatDate(checkOutCalendar, "-");
        lastDate = TimeUtil.formatDate(checkOutCalendar);
    }

    private void bindScrollListener(boolean handle) {

        // With true, reaching the end loads the page field's value as read at that moment. With
        // false, reaching the end only hides the footer, which stops paging until true is bound
        // again.
        if(handle) {
            listView.setOnScrollToRefreshListener(new LoadMoreStickyListView.OnScrollToRefreshListener() {
                @Override
                public void onRefresh() {
                    loadFavorites(page);
                }
            });
        } else {
            listView.setOnScrollToRefreshListener(new LoadMoreStickyListView.OnScrollToRefreshListener() {
                @Override
                public void onRefresh() {
                    listView.hideFooter();
                }
            });
        }
    }


    /**
     * Uses the plain request builder with Volley listeners instead of a Btw response handler.
     * onResponse casts to BaseResult, the class passed to response().
     */
    private void deleteFavorite(int id) {
        Response.Listener listener =  new Response.Listener() {

            void handleDeleteResult(BaseResult result) {
                // An errcode of 0 means success: the list is cleared and rebuilt from page 1, so
                // rows and ids come fresh from the server's list. Any other code shows the
                // server's errmsg.
                if(result.getErrcode() == 0) {
                    UIUtils.showToast("删除成功");
                    hotels.clear();
                    page = 1;
                    loadFavorites(1);
                } else {
                    UIUtils.showToast(result.getErrmsg());
                }
            }

            @Override
            public void onResponse(Object response) {

                handleDeleteResult((BaseResult) response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIUtils.showToast(R.string.string_request_no_net);
            }
        };

        // goods_type 12 is the same value that loadFavorites sends.
        newRequestBuilder().load("http://m.hotelapp.example/member_v2/collect/delete")
                .method(Request.Method.POST)
                .setParam("goods_type",12)
                .setParam("goods_id",id)
                .response(listener,BaseResult.class)
                .error(errorListener)
                .excute();
    }

    /**
     * The page parameter shadows the field. The request and the page == 1 checks in the handler
     * use the parameter, while handleListResult advances the field for the next scroll.
     */
    final void loadFavorites(final int page) {
        // handleListResult compares each page against the page_size of 20 to decide whether more
        // pages exist. latlng joins the two doubles; for example, 31.2 and 121.5 become
        // "31.2,121.5", and the defaults give "0.0,0.0".
        this.createBtwVolley()
                .load("http://m.hotelapp.example/member_v2/collect/get_list")
                .method(Request.Method.GET)
                .setParam("page",page)
                .setParam("goods_type",12)
                .setParam("page_size",20)
                .setParam("meb_type",accountType)
                .setParam("latlng",cityLat+","+cityLng)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<HotelInfoResult>>() {
                    @Override
                    public void onBtwError(BtwRespError err) {
                        // Server errors are shown inside the loading container instead of as a
                        // toast.
                        loadingContainer.showErrorMessage(err.errorMessage);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError err) {
                        loadingContainer.showErrorMessage(getString(R.string.string_request_no_net));
                    }

                    @Override
                    public void onResponse(BaseListResult<HotelInfoResult> response) {
                        handleListResult(response);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleListResult(BaseListResult<HotelInfoResult> result) {

                        // The loading state and the footer are cleared first, so they are cleared
                        // even when result is null.
                        loadingContainer.setLoading(false);

                        listView.hideFooter();

                        if(result == null) {
                            listView.setVisibility(View.GONE);
                            return;
                        }

                        // Rows are added to hotels before the adapter is updated, for first and
                        // later pages alike, which keeps hotels in step with the adapter's rows.
                        hotels.addAll(result.getList());

                        if (page == 1) {
                            adapter.setHotels(result.getList());
                            loadingContainer.setLoading(false);
                            // A short first page means there is nothing more to load. For example,
                            // 7 rows binds the footer-only listener, while exactly 20 keeps
                            // paging.
                            if (result.getList().size() < 20) {

                                bindScrollListener(false);
                            } else {
                                bindScrollListener(true);
                            }
                        } else {
                            adapter.addHotels(result.getList());
                        }

                        // An empty first page hides the list. An empty later page keeps the list
                        // visible and shows a toast. In both cases paging stops.
                        if (result.getList().isEmpty()) {
                            DLog.logInfo("+++++++++++++++++++");

                            if (page == 1) {
                                listView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                Toast.makeText(HotelCollectionActivity.this,"已加载所有收藏",Toast.LENGTH_SHORT).show();
                            }

                            bindScrollListener(false);
                        } else {
                            DLog.logInfo("-------------------");
                            listView.setVisibility(View.VISIBLE);
                            // Only a non-empty page advances the field. After a page 1 with 20
                            // rows, the next scroll calls loadFavorites(2).
                            HotelCollectionActivity.this.page += 1;
                        }
                    }

                }).excute();

    }

    final void openHotelDetail(int hotelId) {

        String trackId = "";
        // trackId joins "android", then the signed-in user's mobile (or a fixed digit string when
        // nobody is signed in), then the current time in milliseconds.
        if (LoginControl.getInstance(this).getLoginInfo() != null) {
            trackId = "android" + LoginControl.getInstance(this).getLoginInfo().userInfo.mobile + System.currentTimeMillis();
        } else {
            trackId = "android" + "13800138000" + System.currentTimeMillis();
        }


        // Waits up to 10000 ms and does not retry. onStart shows the progress dialog and onFinish
        // dismisses it.
        this.createBtwVolley()
                .load("https://m.hotelapp.example/btw_stock/hotel/detail")
                .setParam("hotelId", hotelId)
                .setParam("dateIn", checkInDate)
                .setParam("dateOut", checkOutDate)
                .setParam("trackId", trackId)
                .setParam("device", "android")
                .method(Request.Method.GET)
                .setTimeout(10000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<HotelDetailResult>() {
                    @Override
                    public void onBtwError(BtwRespError err) {
                        UIUtils.showToast(err.errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError err) {

                        UIUtils.showToast(R.string.string_request_no_net);
                    }

                    @Override
                    public void onResponse(HotelDetailResult response) {

                        handleDetailResult(response);
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    public void handleDetailResult(HotelDetailResult detail) {
                        Intent i = new Intent(HotelCollectionActivity.this, HotelDetailAct.class);
                        Bundle b = new Bundle();
                        // The detail and the two dates travel in a Bundle that putExtras merges
                        // in; the other values are set directly. All of them end up in the same
                        // Intent extras.
                        b.putSerializable("hoteldetail", detail);
                        b.putString("checkindate", checkInDate);
                        b.putString("leavedate", checkOutDate);
                        i.putExtra("l_daySub", lastDaySub);
                        i.putExtra("daySub", daySub);
                        i.putExtra("l_date", lastDate);
                        i.putExtra("date", currentDate);
                        i.putExtra("locationLat", cityLat);
                        i.putExtra("locationLng", cityLng);
                        i.putExtras(b);
                        // Started for a result with a fixed request code. When the user returns,
                        // onResume reloads the favourites from page 1.
                        startActivityForResult(i, 10300);
                    }
                }).excute();
    }
}
