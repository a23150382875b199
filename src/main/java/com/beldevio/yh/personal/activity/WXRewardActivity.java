/*
 * Shows a paged reward list, 20 entries per request, with pull-to-refresh, loading at the list
 * footer and a link for binding a WeChat account. onCreate inflates and injects the views,
 * registers the WeChat API and starts the first load. onResume re-reads the user so the bind link
 * follows the bindWx flag. Every load goes through loadRewards, whose callbacks fill
 * WXRewardAdapter, write the total into the toolbar and advance the shared page field. The
 * initialLoad flag makes only the first request use the full-frame loader and error view; later
 * requests report errors by toast.
 */
package com.beldevio.yh.personal.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.adapter.WXRewardAdapter;
import com.beldevio.yh.personal.model.reward.RewardResult;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.RewardTipDialog;
import com.beldevio.yh.widget.ScrollToFooterLoadMoreListView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXRewardActivity extends MyBaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.v_refresh)
    SwipeRefreshLayout mVRefresh;
    @InjectView(R.id.lv_reward)
    ScrollToFooterLoadMoreListView mLvReward;
    @InjectView(R.id.tv_to_bind_wx)
    TextView mTvToBindWx;
    @InjectView(R.id.v_frame)
    LoadingFrameLayout mVFrame;
    /**
     * Created in initViews; handleResult writes into it, so it must exist before any load response
     * is handled.
     */
    WXRewardAdapter rewardAdapter;
    @InjectView(R.id.tv_nodata)
    TextView mTvNodata;

    /**
     * Next page for footer loading; it starts at 1, and handleResult sets it to one past the page
     * just loaded, so after page 1 succeeds it is 2.
     */
    int page = 1;
    int pageSize = 20;
    private UserInfoResult userInfo;
    /**
     * Stays true until the first request's onStart runs. The listeners read it only when they
     * fire, so every refresh or load-more after that passes false and skips the loading frame.
     */
    boolean initialLoad = true;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_reward);
        ButterKnife.inject(this);
        // Created and registered here, before bindWx can call isWXAppInstalled or sendReq on it.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        userInfo = LoginControl.getInstance(this).getUserInfo();
        initToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the bind link hides as soon as the stored user reports
        // bindWx.
        userInfo = LoginControl.getInstance(this).getUserInfo();
        if (userInfo.userInfo.bindWx){
            mTvToBindWx.setVisibility(View.GONE);
        }else{
            mTvToBindWx.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbar() {
        // Starts with an empty title; handleResult later writes the reward total into it.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);
        bar.setHomeAsUpIndicator(R.drawable.nav_back);
    }

    private void initViews() {
        // Passes a literal 1 rather than the page field, so the first request always asks for page
        // 1 with the loading frame shown.
        loadRewards(1, pageSize, initialLoad);
        rewardAdapter = new WXRewardAdapter(this);
        mLvReward.setAdapter(rewardAdapter);

        mTvToBindWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindWx();
            }
        });
        mVRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1, so handleResult replaces the whole list and resets
                // page to 2.
                loadRewards(1, pageSize, initialLoad);
            }
        });
        mLvReward.setOnScrollToRefreshListener(new ScrollToFooterLoadMoreListView.OnScrollToRefreshListener() {
            @Override
            public void onLoadMore() {
                // Uses the current page field, for example 3 after pages 1 and 2 have loaded, so
                // the results are appended.
                loadRewards(page, pageSize, initialLoad);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reward_tip_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two handled items so the event is consumed; other ids take the
        // superclass result.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.my_reward_tip:
                showRewardTipDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void showRewardTipDialog() {
        RewardTipDialog rewardTipDialog = new RewardTipDialog(WXRewardActivity.this, R.style.full_screen_dialog, getString(R.string.reward_tip_title), getString(R.string.reward_tip));
        Window window = rewardTipDialog.getWindow();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Places the dialog at the top, at full display width and half the display height; a
        // 1920-pixel-tall display gives a height of 960.
        window.setGravity(Gravity.TOP);
        params.width = defaultDisplay.getWidth();
        params.height = (int) (0.5 * defaultDisplay.getHeight());
        window.setAttributes(params);
        rewardTipDialog.setCanceledOnTouchOutside(true);
        rewardTipDialog.show();
    }

    final void bindWx() {
        // When the WeChat app is absent, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            UIUtils.showToast("请先下载安装微信客户端");
        } else {
            // Asks WeChat for authorization with the snsapi_userinfo scope; the state value comes
            // back with the response so it can be told apart.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "bind_wx";
            api.sendReq(req);
        }

    }

    /**
     * The page parameter shadows the field. The callbacks use it to choose between replace and
     * append and to compute the next page. showLoading chooses between the loading frame and
     * toasts.
     */
    final void loadRewards(final int page, int pageSize, final boolean showLoading) {
        getVolley().load("http://m.app.example/order/red_pack_list")
                .method(0)
                .setParam("page_no", page)
                .setParam("page_size", pageSize)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<RewardResult>() {
                    @Override
                    public void onResponse(RewardResult data) {
                        handleResult(data);
                    }

                    @Override
                    public void onStart() {
                        // Only a request made while initialLoad was true shows the frame, and
                        // clearing the flag here makes all later requests pass false.
                        if (showLoading) {
                            mVFrame.showLoading();
                            initialLoad = false;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Hides the frame when a request completes, including a failed one.
                        mVFrame.hideLoading(false);
                    }

                    public void handleResult(RewardResult rewardResult) {
                        mVFrame.hideLoading(false);
                        mVRefresh.setRefreshing(false);
                        mLvReward.onRefreshComplete();
                        // totalCny is divided by 100.0 before formatting, so 1250 becomes 12.5.
                        mToolbar.setTitle(String.format(getString(R.string.reward_total_cny), rewardResult.totalCny / 100.0));
                        // Page 1 replaces the adapter's contents, and any later page is appended
                        // to them.
                        if (page == 1) {
                            rewardAdapter.setRewards(rewardResult.RewardInfoList);
                        } else {
                            rewardAdapter.appendRewards(rewardResult.RewardInfoList);
                        }
                        //加载完全部数据后的提醒
                        if (rewardResult.RewardInfoList.isEmpty()) {
                            if (page == 1) {//用户没有红包提示内容，隐藏刷新布局
                                mVRefresh.setVisibility(View.GONE);
                            } else {
                                mVRefresh.setVisibility(View.VISIBLE);
                                Toast.makeText(WXRewardActivity.this, WXRewardActivity.this.getString(R.string.load_all_reward_info), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // the next page to load follows the one just loaded
                        WXRewardActivity.this.page = page + 1;
                    }

                    @Override
                    public void onBtwError(BtwRespError btwRespError) {
                        // Stops both the pull indicator and the footer indicator so the list can
                        // be refreshed or scrolled again. With showLoading set, the message goes
                        // into the loading frame; otherwise it is shown as a toast.
                        mVRefresh.setRefreshing(false);
                        mLvReward.onRefreshComplete();
                        if (showLoading) {
                            mVFrame.showError(btwRespError.errorMessage);
                        } else {
                            Toast.makeText(WXRewardActivity.this, btwRespError.errorMessage, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        mVRefresh.setRefreshing(false);
                        mLvReward.onRefreshComplete();
                        // Uses the same split as onBtwError, but with the fixed network-error
                        // string.
                        if (showLoading) {
                            mVFrame.showError(WXRewardActivity.this.getString(R.string.network_error));
                        } else {
                            Toast.makeText(WXRewardActivity.this, WXRewardActivity.this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).excute();
    }

}
