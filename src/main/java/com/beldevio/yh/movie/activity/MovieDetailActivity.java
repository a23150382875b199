/*
 * Shows one film's details. It reads the film and city ids from the launching intent and fetches
 * the detail record over the network with a cached GET. It then fills the header, rating, text
 * fields, show-type badge, poster images and stills grid. The memo text can be collapsed to three
 * lines and expanded again by a background thread that posts height steps to a Handler. The
 * choose-seat button stays unclickable until a detail record has arrived, and its click opens the
 * cinema-selection screen with the film and city.
 */
package com.beldevio.yh.movie.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.movie.adapter.StillAdapter;
import com.beldevio.yh.movie.model.MovieDetail;
import com.beldevio.yh.utils.PicassoTransformation.BlurTransformation;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.ScrollViewCompactGridView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

public class MovieDetailActivity extends MyBaseActivity {

    /**
     * Package-private rather than private so the generated injector can assign them. They are only
     * usable after ButterKnife.inject runs in onCreate.
     */
    TextView chooseSeatButton;
    ImageView headerBg;
    ImageView poster;
    RatingBar ratingBar;
    TextView scoreText;
    TextView showTypeText;
    TextView filmTypeText;
    TextView durationText;
    TextView directorText;
    TextView actorText;
    TextView memoText;
    LoadingFrameLayout loadingLayout;
    ScrollViewCompactGridView picsGrid;
    ImageView memoMoreIcon;

    private Toolbar toolbar;
    /**
     * Both come from intent extras. A missing extra reads as 0, which makes onCreate finish the
     * activity.
     */
    int cityId;
    private int filmId;
    private StillAdapter stillAdapter;
    private ScrollView scrollView;
    /**
     * Defaults to true when the extra is absent. When false, the choose-seat button is hidden.
     */
    private Boolean showOrderButton;
    private TextView filmNameText;
    private LinearLayout backContainer;
    /**
     * Set from the network response before showDetail runs, so the seat button and the stills
     * adapter can read it there.
     */
    MovieDetail movieDetail;

    /**
     * 备忘录收起和展开时的高度
     */
    int collapsedHeight;
    /**
     * Both are pixel heights derived from line count times line height. collapsedHeight is only
     * assigned when the memo has more than three lines.
     */
    int expandedHeight;
    /**
     * the memo is expanded?
     */
    Boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movie_detail);
        // Must follow setContentView, since the injector looks up views in the layout that was
        // just set.
        ButterKnife.inject(this);

        filmNameText = (TextView) findViewById(R.id.tv_film_name);
        toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        scrollView = (ScrollView) findViewById(R.id.sv_container);
        backContainer = (LinearLayout) findViewById(R.id.container_back);

        filmId = getIntent().getIntExtra("key_film_id", 0);
        cityId = getIntent().getIntExtra("key_city_id", 0);
        showOrderButton = getIntent().getBooleanExtra("key_show_order_button", true);
        // A zero id means the extra was missing, so the activity closes. The return skips view
        // setup and the request, which would otherwise run with an unusable id.
        if (filmId == 0 || cityId == 0) {
            finish();
            return;
        }

        stillAdapter = new StillAdapter(this);

        initToolbar();
        initViews();
        // initViews must run before loadDetail, so the retry listener and grid adapter exist
        // before the request's callbacks use the loading layout.
        loadDetail();

        //umeng，电影详情页访问量;
        MobclickAgent.onEvent(this, "film_pv");
    }

    private void initToolbar() {
        /**
         * 设置Toolbar;
         */
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        /**
         * smoothScroll到顶部附近;
         */
        scrollView.smoothScrollTo(0, 20);
        if (!showOrderButton) {
            chooseSeatButton.setVisibility(View.GONE);
        }
        // A failed load leaves the error state on the loading layout, and retry simply reissues
        // the whole request.
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        picsGrid.setFocusable(false);
        picsGrid.setAdapter(stillAdapter);
    }

    //网络获取影片详情;
    final void loadDetail() {
        BtwVolley btwVolley = createBtwVolley();
        // film_id is the only parameter. The response is parsed as MovieDetail and passed to the
        // handler below.
        btwVolley.load("http://m.cinema-site.example/cinema/film/getDetail")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setParam("film_id", filmId)
                .shouldCache(true)
                .setResponseHandler(new BtwVolley.ResponseHandler<MovieDetail>() {
                    @Override
                    public void onStart() {
                        // The seat button is disabled at the start of each load and only
                        // re-enabled in showDetail. A failed load therefore leaves it unclickable.
                        loadingLayout.showLoading();
                        chooseSeatButton.setClickable(false);
                    }

                    @Override
                    public void onResponse(MovieDetail response) {
                        handleDetail(response);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        loadingLayout.showErrorMessage(getString(R.string.err_net_failed));
                    }

                    @Override
                    public void onBtwError(BtwRespError<MovieDetail> error) {
                        loadingLayout.showErrorMessage(error.errorMessage);
                    }

                    /**
                     * 处理获取到的电影详情;
                     */
                    public void handleDetail(MovieDetail detail) {
                        // movieDetail is stored before showDetail, because showDetail's click
                        // listener and adapter call read the field rather than the parameter.
                        loadingLayout.setLoading(false);
                        movieDetail = detail;
                        showDetail(detail);
                    }
                })
                .excute();
    }

    //展示获取到的电影详情;
    private void showDetail(MovieDetail detail) {
        filmNameText.setText(detail.filmName);
        chooseSeatButton.setClickable(true);
        // The score is halved for the bar, so a score of 8.6 shows as 4.3. The text beside it
        // keeps the unhalved value.
        ratingBar.setRating(detail.score / 2.0f);
        scoreText.setText(Float.toString(detail.score));
        filmTypeText.setText(detail.filmType);
        // The duration value is formatted into the placeholder string resource.
        durationText.setText(getString(R.string.placeholder_movie_duration, detail.duration));
        directorText.setText(detail.director);
        actorText.setText(detail.actors);
        memoText.setText(detail.memo);

        /**
         * 当备忘录行数超过3,那么备忘录就要能够展开收起
         */
        expandedHeight = memoText.getLineCount() * memoText.getLineHeight();
        // With five lines at 40 px each, expandedHeight is 200 and collapsedHeight becomes 120.
        // The text is capped at three lines, and the arrow icon is shown.
        if (memoText.getLineCount() > 3) {
            memoText.setMaxLines(3);
            collapsedHeight = 3 * memoText.getLineHeight();
            memoText.setClickable(true);
            memoMoreIcon.setVisibility(View.VISIBLE);
        } else {
            memoText.setClickable(false);
        }
        /**
         * 设置电影播放方式的UI展示;
         */
        switch (detail.showType) {
            // Show type 1 is 2D, 2 is 3D and 3 is IMAX. Type 0 and any other value hide the badge.
            case 0:
                showTypeText.setVisibility(View.GONE);
                break;
            case 1:
                showTypeText.setText(R.string.show_type_2d);
                showTypeText.setBackgroundResource(R.drawable.bg_rounded_corner_movie_show_type_2d);
                break;
            case 2:
                showTypeText.setText(R.string.show_type_3d);
                showTypeText.setBackgroundResource(R.drawable.bg_rounded_corner_movie_show_type_2d);
                break;
            case 3:
                showTypeText.setText(R.string.show_type_imax);
                showTypeText.setBackgroundResource(R.drawable.bg_rounded_corner_movie_show_type_imax);
                break;
            default:
                showTypeText.setVisibility(View.GONE);
                break;
        }

        /**
         * 设置依赖于海报图片的内容：模糊背景、海报
         */
        if (!TextUtils.isEmpty(detail.poster)) {
            //模糊背景;
            Picasso.with(this)
                    .load(detail.poster)
                    .placeholder(R.drawable.film_5)
                    .error(R.drawable.film_5)
                    .transform(new BlurTransformation(this, detail.poster))
                    .fit().centerCrop().into(headerBg);
            //海报
            Picasso.with(this)
                    .load(detail.poster)
                    .fit().centerCrop()
                    .placeholder(R.drawable.default_poster_320_180)
                    .error(R.drawable.default_poster_320_180)
                    .into(poster);
        }

        /**
         * memoText添加设置OnClickListener;
         */
        memoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // animateMemo receives the state before the flip, so true shrinks the text and
                // false grows it. The flag is flipped right after the thread starts, and the arrow
                // rotates to 0 or 180 degrees to match.
                if (expanded) {
                    animateMemo(expanded);
                    expanded = false;
                    memoMoreIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
                    memoMoreIcon.setVisibility(View.VISIBLE);
                    // The property animator is used on API 14 and above. Older versions jump
                    // straight to the final rotation.
                    if (Build.VERSION.SDK_INT >= 14) {
                        memoMoreIcon.animate().rotation(0).start();
                    } else {
                        memoMoreIcon.setRotation(0);
                    }
                } else {
                    animateMemo(expanded);
                    expanded = true;
                    memoMoreIcon.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= 14) {
                        memoMoreIcon.animate().rotation(180).start();
                    } else {
                        memoMoreIcon.setRotation(180);
                    }
                }
            }
        });
        // Overrides the clickable value set earlier from the line count, with the same result. For
        // example, 200 px exceeds 3 × 40 = 120, so the memo is clickable, while a three-line memo
        // of exactly 120 px is not.
        memoText.setClickable(expandedHeight > 3 * memoText.getLineHeight());

        /**
         *  设置“选座”按钮OnClickListener;
         */
        chooseSeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the film id and name from the fetched record plus the city id from this
                // activity's own intent.
                Intent intent = new Intent(MovieDetailActivity.this, MovieSelectCinemaActivity.class);
                intent.putExtra("key_film_id", movieDetail.filmId);
                intent.putExtra("key_film_name", movieDetail.filmName);
                intent.putExtra("key_city_id", cityId);
                startActivity(intent);
            }
        });

        // Hands the still images and video data to the grid adapter, filling the grid once the
        // detail has been shown.
        stillAdapter.setData(movieDetail.still, movieDetail.video);
    }

    /**
     * 动画播放影片备忘录的展开或缩回;
     */
    private Thread animThread;

    /**
     * The parameter is the current expanded state: true animates the height down to
     * collapsedHeight, and false animates it up to expandedHeight.
     */
    private void animateMemo(boolean expanded) {
        final boolean expand = expanded;
        // Created on the calling UI thread, so the height changes carried in msg.what are applied
        // on that thread, not on the animation thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int height = msg.what;
                memoText.setHeight(height);
                memoText.postInvalidate();
            }
        };
        //如果已有动画线程，中断它;
        if (animThread != null) {
            // Stops any animation still running so two threads don't post competing heights. The
            // interrupted thread's sleep throws, and that thread logs and returns.
            animThread.interrupt();
        }
        animThread = new Thread() {
            @Override
            public void run() {
                // Steps 3 px per message with a 1 ms sleep. Growing from 120 to 200 posts 120,
                // 123, … 198, which is 27 messages, and stops before exceeding expandedHeight.
                int startHeight = memoText.getHeight();
                if (expand) {
                    while (startHeight >= collapsedHeight) {
                        Message message = new Message();
                        message.what = startHeight;
                        handler.sendMessage(message);
                        startHeight -= 3;
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            DLog.logError(Log.getStackTraceString(e));
                            return;
                        }
                    }
                } else {
                    while (startHeight <= expandedHeight) {
                        Message message = new Message();
                        message.what = startHeight;
                        handler.sendMessage(message);
                        startHeight += 3;
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            DLog.logError(Log.getStackTraceString(e));
                            return;
                        }
                    }
                }
                super.run();
            }
        };
        animThread.start();
    }
}
