/*
 * Shows the signed-in user's own lottery entries as a paged list, then, after the first non-empty
 * page, chains two more requests: the user's profile and then whether the user has won. loadData
 * checks login first; if the user is not logged in it starts the login screen with request code
 * 10012, and onActivityResult refreshes when that returns RESULT_OK. Paging works as replace on
 * page 1 and append after, with pages of 8 and currentPage tracking the last merged page.
 * checkAward reads userInfo, which loadUserInfo sets just before calling it, so the award check
 * only runs after a successful profile response. On a non-empty first load the loading overlay
 * stays up through this chain until checkAward or an error replaces it.
 */
package com.beldevio.yh.lottery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.lottery.activity.LotteryMyDetailActivity;
import com.beldevio.yh.lottery.activity.SetAlipayAccount;
import com.beldevio.yh.lottery.adapter.LotteryMyAdapter;
import com.beldevio.yh.lottery.model.LotteryIsAward;
import com.beldevio.yh.lottery.model.LotteryMy;
import com.beldevio.yh.lottery.model.LotteryMyList;
import com.beldevio.yh.lottery.widget.ScrollToFooterLoadMoreListView;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;

public class LotteryMyFragment extends MyBaseFragment {

    LotteryMyAdapter adapter ;
    ScrollToFooterLoadMoreListView listView;
    SwipeRefreshLayout refreshLayout;
    LoadingFrameLayout loadingLayout;

    /**
     * Picks overlay versus toast for empty results and errors, and gates the profile and award
     * chain so it runs only on the first load after creation or a retry.
     */
    boolean firstLoad = true;
    /**
     * Last page merged into the adapter; unchanged on errors, so the next load-more requests the
     * same page again.
     */
    int currentPage;
    LotteryMyList myList;
    /**
     * Set only by loadUserInfo's success and read by checkAward, which loadUserInfo starts right
     * after setting it.
     */
    UserInfoResult userInfo;


    public LotteryMyFragment(){
        // Required empty public constructor
    }

    public static LotteryMyFragment newInstance() {
        LotteryMyFragment fragment = new LotteryMyFragment();
        return fragment;
    }

    /**
     * Pages are 1-based with 8 items each under the "size" parameter; page is final for use in the
     * callbacks.
     */
    public void loadPage(final int page){
        createBtwVolley()
                .load("https://m.app-server.example/lottery/owner/list")
                .method(Request.Method.GET)
                .setParam("page", page)
                .setParam("size", 8)
                .setUIComponent(getActivity())
                .setResponseHandler(new BtwVolley.ResponseHandler<LotteryMyList>(){

                    public void onListLoaded(LotteryMyList result){
                        myList = result;
                        DLog.logInfo(result.toString());
                        // Indicators are stopped before the empty and first-load checks, so this
                        // happens for every successful response.
                        refreshLayout.setRefreshing(false);
                        listView.hideLoadingFooter();
                        // On the first load an empty list puts the message in the overlay and
                        // skips the chain; a non-empty list starts loadUserInfo, and the overlay
                        // stays shown until checkAward hides it.
                        if(myList.list.isEmpty() && firstLoad)
                            loadingLayout.showErrorMessage("已加载所有信息");
                        else if(firstLoad)
                            loadUserInfo();
                        // An empty page on later loads marks the end of the list with a toast
                        // while the current rows stay.
                        if(myList.list.isEmpty() && !firstLoad)
                            Toast.makeText(getActivity(), "已加载所有信息", Toast.LENGTH_SHORT).show();
                        // Page 1 replaces the rows; other pages append and advance currentPage,
                        // e.g. loading page 2 after page 1 sets it to 2.
                        if (page == 1) {
                            adapter.replaceItems(myList.list);
                            currentPage = 1;
                        }
                        else {
                            adapter.appendItems(myList.list);
                            currentPage = page;
                        }
                        // Cleared only after a successful response, so later refreshes never rerun
                        // the profile and award chain.
                        firstLoad = false;
                    }

                    @Override
                    public void onBtwError(BtwRespError error){
                        refreshLayout.setRefreshing(false);
                        listView.hideLoadingFooter();
                        // Before anything has loaded the failure fills the overlay with its retry
                        // button; afterwards a toast keeps the loaded list visible.
                        if(firstLoad)
                            loadingLayout.showErrorMessage("加载失败");
                        else
                            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(LotteryMyList response){
                        onListLoaded(response);
                    }

                    @Override
                    public void onStart(){

                    }

                    @Override
                    public void onFinish(){

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError){
                        refreshLayout.setRefreshing(false);
                        listView.hideLoadingFooter();
                        // Unlike the server-error path, network failures always go to the overlay
                        // whatever firstLoad is.
                        loadingLayout.showErrorMessage("网络连接错误");
                    }

                }).excute();
    }

    public void initViews(View view){
        listView = (ScrollToFooterLoadMoreListView) view.findViewById(R.id.my_prize_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        loadingLayout = (LoadingFrameLayout) view.findViewById(R.id.loading);
    }

    @Override
    public void loadData(){
        super.loadData();
        currentPage = 1;
        // Without a login no request is made; 10012 is the request code that onActivityResult
        // matches to refresh after a successful login.
        if(LoginControl.getInstance(getActivity()).isLogin())
            refresh();
        else{
            Intent intent = new Intent(getActivity(), LoginAndRegistActivity.class);
            startActivityForResult(intent, 10012);
        }
    }

    public void bindListeners(){
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                loadPage(1);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.red, R.color.orange_general, R.color.green, R.color.primary_blue);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                Intent intent = new Intent(getActivity(), LotteryMyDetailActivity.class);
                // The detail screen receives the tapped entry's order_id as an extra.
                intent.putExtra("order_id", ((LotteryMy)adapter.getItem(position)).order_id);
                startActivity(intent);
            }
        });
        listView.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener(){

            @Override
            public void onLoadMore(){
                loadPage(currentPage + 1);
            }
        });
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Setting firstLoad again lets a retry rerun the profile and award chain and show
                // empty results in the overlay.
                firstLoad = true;
                refresh();
            }
        });
    }

    public void refresh(){
        loadPage(1);
        loadingLayout.showLoading();
    }

    /**
     * Called only from the first-load branch of onListLoaded; on success it stores userInfo and
     * goes on to checkAward, and on failure it shows an overlay message and stops without checking
     * awards.
     */
    public void loadUserInfo(){
        createBtwVolley()
                .load("https://m.app-server.example/member_v2/ext_info/get")
                .setParam("need_old_order", 0)
                .method(Request.Method.GET)
                .setUIComponent(getActivity())
                .setResponseHandler(new BtwVolley.ResponseHandler<UserInfoResult>(){

                    public void onUserInfoLoaded(UserInfoResult result){
                        userInfo = result;
                        checkAward();
                    }

                    @Override
                    public void onBtwError(BtwRespError error){
                        loadingLayout.showErrorMessage("加载失败");
                    }

                    @Override
                    public void onResponse(UserInfoResult response){
                        onUserInfoLoaded(response);
                    }

                    @Override
                    public void onStart(){

                    }

                    @Override
                    public void onFinish(){

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError){
                        loadingLayout.showErrorMessage("网络连接错误");
                    }

                }).excute();
    }

    /**
     * Needs userInfo from loadUserInfo, because a winning result is checked against the user's
     * stored payout account.
     */
    public void checkAward(){
        createBtwVolley()
                .load("https://m.app-server.example/lottery/owner/is_award")
                .method(Request.Method.GET)
                .setUIComponent(getActivity())
                .setResponseHandler(new BtwVolley.ResponseHandler<LotteryIsAward>(){

                    public void onAwardChecked(LotteryIsAward result){
                        // The notice dialog appears only when the user has won and the account is
                        // null or empty, as TextUtils.isEmpty treats both as empty.
                        if(result.isAward && TextUtils.isEmpty(userInfo.userInfo.alipayAccount)){
                            final Dialog dialog = UIUtils.showNoticeDialog(getActivity(), "中奖提醒", "请设置您的支付宝账号，中奖金额将直接反入该账户中。");
                            // The dialog's tv_update button opens the account screen and then
                            // dismisses the dialog.
                            dialog.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v){
                                    Intent intent = new Intent(getActivity(), SetAlipayAccount.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        }
                        // Reached whether or not the dialog was shown, so the overlay is hidden in
                        // both cases.
                        loadingLayout.setLoading(false);
                    }

                    @Override
                    public void onBtwError(BtwRespError error){
                        // A failed award check still hides the overlay, because the list itself
                        // has already loaded.
                        loadingLayout.setLoading(false);
                    }

                    @Override
                    public void onResponse(LotteryIsAward response){
                        onAwardChecked(response);
                    }

                    @Override
                    public void onStart(){

                    }

                    @Override
                    public void onFinish(){

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError){
                        loadingLayout.showErrorMessage("网络连接错误");
                    }

                }).excute();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 10012 triggers a refresh; a cancelled login or
        // other codes leave the screen without data.
        if(resultCode == Activity.RESULT_OK)
            switch(requestCode){
                case 10012:
                    refresh();
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Created in onCreate so rows persist across view re-creation and bindListeners has an
        // adapter to attach.
        adapter = new LotteryMyAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.lottery_layout_frag_my, container, false);
        // Views must be found before bindListeners attaches the adapter and listeners to them.
        initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }
}
