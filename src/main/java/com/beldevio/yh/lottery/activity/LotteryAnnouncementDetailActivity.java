/*
 * Shows the details of one lottery draw. It reads the issue number from the intent's "bundle"
 * extra, requests that issue's detail from a server through BtwVolley, and fills seven ball views,
 * the title, two dates and optional amount rows from the reply. onCreate must call findViews
 * before initViews, because initViews resizes the ball views, wires the buttons and starts the
 * first load through refresh. refresh also serves as the loading layout's retry action. Network
 * and server errors show a message in that layout, while a successful reply clears the loading
 * state before anything is drawn.
 */
package com.beldevio.yh.lottery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.lottery.model.LotteryIssueDetail;
import com.beldevio.yh.widget.LoadingFrameLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LotteryAnnouncementDetailActivity extends MyBaseActivity {
    private TextView award1View;
    private TextView award2View;
    private TextView award3View;
    private TextView award4View;
    private TextView award5View;
    private TextView award6View;
    private TextView award7View;
    private TextView issueTitleView;
    private TextView beginTimeView;
    private TextView deadLineView;
    private TextView poolAmountView;
    private TextView totalAmountView;
    private LinearLayout poolLayout;
    private LinearLayout amountLayout;
    private TextView detailButton;
    private Button closeButton;
    /**
     * Wraps the content in loading, error and retry states, and its retry button calls refresh.
     */
    LoadingFrameLayout loadingLayout;
    /**
     * Holds the last detail received; only onResponse sets it, and only with a non-null value.
     */
    LotteryIssueDetail issueDetail;
    /**
     * Issue number read in onCreate; every refresh asks for this same issue.
     */
    private String issue;
    private WindowManager windowManager;
    private int screenHeight;
    /**
     * Set in initViews; one tenth of this value is the side length of each ball view.
     */
    private int screenWidth;

    /**
     * Requires award_record to yield seven entries: the six sorted red numbers fill the first six
     * views and the blue number fills award7View.
     */
    public void showDetail(LotteryIssueDetail issueDetail) {
        List<String> awards = splitAwardNumbers(issueDetail.award_record);
        // The array order matches the list from splitAwardNumbers, with the red views first and
        // the blue view last.
        TextView[] awardViews = {award1View, award2View, award3View, award4View, award5View, award6View, award7View};

        for (int i = 0; i < awardViews.length; i++) {
            awardViews[i].setText(awards.get(i));
        }

        // The title joins lottery type, issue number and the period suffix with no separators.
        issueTitleView.setText(issueDetail.lottery_type + issueDetail.issue + "期");
        beginTimeView.setText(formatBeginTime(issueDetail.award_begin_time));
        deadLineView.setText(formatDeadLine(issueDetail.award_dead_line));

        // The amount rows start out hidden in the layout and appear only for positive values.
        // Nothing here hides them again, so if a later detail has zero, the earlier row and its
        // text stay as they were.
        if (issueDetail.total_amount_in_yuan > 0 ) {
            amountLayout.setVisibility(View.VISIBLE);
            // Integer division by 100 drops the remainder; for example, 123456 is shown as
            // "1234元".
            totalAmountView.setText(String.valueOf(issueDetail.total_amount_in_yuan / 100) + "元");
        }

        if (issueDetail.pool_out_amount > 0) {
            poolLayout.setVisibility(View.VISIBLE);
            // Uses the same division rule as the total, so 99 becomes "0元" and the row still
            // appears because 99 is positive.
            poolAmountView.setText(String.valueOf(issueDetail.pool_out_amount / 100) + "元");
        }

    }

    /**
     * Sends one request with method code 0 and the issue as a parameter. The handler turns network
     * and server errors into messages in the loading layout and draws any non-null result.
     */
    public void loadDetail(String issue) {
        BtwVolley volley = createBtwVolley();
        volley.load("http://m.app.example/lottery/award-annc/detail")
                .method(0)
                .setParam("issue", issue)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<LotteryIssueDetail>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        // The loading layout shows this message, and its retry button calls
                        // refresh again.
                        loadingLayout.showErrorMessage("网络连接错误");
                    }

                    @Override
                    public void onBtwError(BtwRespError error) {
                        loadingLayout.showErrorMessage("加载失败");
                    }

                    @Override
                    public void onResponse(LotteryIssueDetail detail) {
                        // Loading is cleared before the null check, so a null body leaves the
                        // views as they were and shows no error.
                        loadingLayout.setLoading(false);
                        if (detail != null) {
                            issueDetail = detail;
                            showDetail(issueDetail);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                })
                .excute();

    }

    /**
     * Reads the string by character position: pairs 1-2 through 11-12 are the six red numbers,
     * character 13 is skipped, and 14-15 is the blue number. Input shorter than 15 characters
     * throws ArrayIndexOutOfBoundsException. Example: "120503300118 09" gives the pairs 12, 05,
     * 03, 30, 01, 18 and blue 09, and returns [01, 03, 05, 12, 18, 30, 09].
     */
    public List<String> splitAwardNumbers(String award) {

        // The leading space takes index 0, so the characters sit at 1 to 15.
        String[] str = (" " + award).split("");

        String ball1, ball2, ball3, ball4, ball5, ball6, ball7;

        ball1 = new StringBuilder(str[1]).append(str[2]).toString();
        ball2 = new StringBuilder(str[3]).append(str[4]).toString();
        ball3 = new StringBuilder(str[5]).append(str[6]).toString();
        ball4 = new StringBuilder(str[7]).append(str[8]).toString();
        ball5 = new StringBuilder(str[9]).append(str[10]).toString();
        ball6 = new StringBuilder(str[11]).append(str[12]).toString();
        ball7 = new StringBuilder(str[14]).append(str[15]).toString();

        List<String> redList = new ArrayList<String>(Arrays.asList(ball1, ball2, ball3, ball4, ball5, ball6));
        // This is a string sort, which matches numeric order only because every number has two
        // digits, so "05" sorts before "12".
        Collections.sort(redList);
        // The blue number is added after the sort, so it stays last and is never sorted with the
        // reds.
        redList.add(ball7);

        return redList;
    }

    /**
     * Input must match yyyyMMddHHmm, and the weekday name uses the default locale. A parse error
     * is logged and gives an empty string.
     */
    public String formatBeginTime(String strDate) {
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        Date date = null;
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            DLog.logError(Log.getStackTraceString(e));
            return "";
        }
        // The output puts the abbreviated weekday in parentheses between the date and the time.
        DateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd (E) HH:mm");
        String myDate = myFormatter.format(date);

        return myDate;
    }

    /**
     * Follows the same parse and error rule as formatBeginTime but keeps only the calendar date,
     * with no weekday or time.
     */
    public String formatDeadLine(String dateString) {
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            DLog.logError(Log.getStackTraceString(e));
            return "";
        }
        DateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String myDate = myFormatter.format(date);

        return myDate;
    }

    /**
     * Must run after setContentView, because every lookup searches that layout; an id missing from
     * it leaves its field null.
     */
    public void findViews() {
        award1View = (TextView) findViewById(R.id.red_ball1);
        award2View = (TextView) findViewById(R.id.red_ball2);
        award3View = (TextView) findViewById(R.id.red_ball3);
        award4View = (TextView) findViewById(R.id.red_ball4);
        award5View = (TextView) findViewById(R.id.red_ball5);
        award6View = (TextView) findViewById(R.id.red_ball6);
        award7View = (TextView) findViewById(R.id.blue_ball);
        issueTitleView = (TextView) findViewById(R.id.issue);
        beginTimeView = (TextView) findViewById(R.id.begin_time);
        deadLineView = (TextView) findViewById(R.id.deadline);
        poolAmountView = (TextView) findViewById(R.id.pool_amount);
        totalAmountView = (TextView) findViewById(R.id.total_amount);
        poolLayout = (LinearLayout) findViewById(R.id.pool_amount_layout);
        amountLayout = (LinearLayout) findViewById(R.id.total_amount_layout);
        detailButton = (TextView) findViewById(R.id.detail_building_btn);
        closeButton = (Button) findViewById(R.id.close_button);
        loadingLayout = (LoadingFrameLayout) findViewById(R.id.loading_layout);
    }

    public void initViews() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        TextView[] awardViews = {award1View, award2View, award3View, award4View, award5View, award6View, award7View};
        // Each ball view is made square, one tenth of the screen width on each side.
        int height = screenWidth / 10;
        int width = screenWidth / 10;

        for (int i = 0; i < awardViews.length; i++) {
            // The cast requires each ball view's parent to be a LinearLayout. The loop changes the
            // existing params objects in place.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) awardViews[i].getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
        }

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LotteryAnnouncementDetailActivity.this, LotteryActivity.class);
                // CLEAR_TOP removes the activities above an existing LotteryActivity in the task,
                // this one included, before that activity is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LotteryAnnouncementDetailActivity.this.startActivity(intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryAnnouncementDetailActivity.this.finish();
            }
        });

        // The first load starts here, once the views and listeners exist.
        refresh();
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /**
     * Used for the first load and for every retry; each call sends a new request for the stored
     * issue and shows the loading state.
     */
    public void refresh() {
        loadDetail(issue);
        loadingLayout.showLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_announcement_detail);
        // Expects a Bundle extra named "bundle" that holds "issue"; if it is missing,
        // getBundleExtra returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        issue = bundle.getString("issue");

        // findViews has to come first, because initViews uses the views it finds.
        findViews();
        initViews();
    }
}
