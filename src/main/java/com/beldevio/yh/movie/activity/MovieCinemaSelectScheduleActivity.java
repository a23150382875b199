/*
 * Shows one cinema's screenings. It first loads the films playing at that cinema into a cover-flow
 * gallery. When the gallery selection settles, it loads that film's schedule and splits it by date
 * into up to three list pages in a ViewPager, with matching date tabs. The activity and its nested
 * pager adapter share the measured screen and toolbar heights and the per-page content heights,
 * which are used to resize the ViewPager to the selected page. onCreate must read the cinema from
 * the intent and run initViews before loadFilms, because the network responses use the adapter and
 * date format that initViews creates.
 */
package com.beldevio.yh.movie.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.ex.ExRequest;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.common.utils.DeviceInfo;
import com.beldevio.yh.common.utils.ViewUtils;
import com.beldevio.yh.movie.adapter.FilmGalleryAdapter;
import com.beldevio.yh.movie.adapter.MovieScheduleListAdapter;
import com.beldevio.yh.movie.model.CinemaEntity;
import com.beldevio.yh.movie.model.MovieEntity;
import com.beldevio.yh.movie.model.MovieScheduleEntity;
import com.beldevio.yh.movie.widget.MyScrollView;
import com.beldevio.yh.movie.widget.TabIndicator;
import com.beldevio.yh.travel.LocationMapAct;
import com.beldevio.yh.utils.PicassoTransformation.BlurTransformation;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Implements MyScrollView.OnScrollListener so that scrolling the page can move the date tabs
 * between their normal place and a pinned container.
 */
public class MovieCinemaSelectScheduleActivity extends MyBaseActivity implements MyScrollView.OnScrollListener {

    @InjectView(R.id.movie_cinema_schedule_ll_root)     RelativeLayout  screen;
    @InjectView(R.id.movie_cinema_schedule_mScrollView)     com.beldevio.yh.movie.widget.MyScrollView  scrollView;
    @InjectView(R.id.movie_cinema_schedule_vp_pages)      ViewPager viewPager;
    @InjectView(R.id.movie_cinema_schedule_iv_cinema_map)
    ImageView mapButton;
    @InjectView(R.id.movie_vl_film_gallery)     FancyCoverFlow filmGallery;
    @InjectView(R.id.movie_cinema_schedule_film_name_tv)        TextView filmName;
    @InjectView(R.id.movie_cinema_schedule_film_name_ll)     RelativeLayout  filmNameLayout;
    @InjectView(R.id.movie_cinema_schedule_fl_loading)      LoadingFrameLayout  loadingLayout;
    @InjectView(R.id.movie_cinema_schedule_iv_header_bg)    ImageView   headerBg;
    @InjectView(R.id.movie_cinema_schedule_iv_header_bg_first)    ImageView   headerPlaceholder;
    @InjectView(R.id.movie_cinema_schedule_ll_schedule) LinearLayout    scheduleLayout;
    @InjectView(R.id.movie_cinema_schedule_tv_tips)     TextView    tipsText;
    /**
     * Tab labels are set in updateTabs, and the selected tab follows the pager through
     * onPageSelected.
     */
    @InjectView(R.id.movie_cinema_schedule_vi_tabs)     TabIndicator    indicator;
    @InjectView(R.id.movie_cinema_schedule_tab)     LinearLayout tabLayout;
    /**
     * Container that holds tabLayout while the film name row is scrolled out of view.
     */
    @InjectView(R.id.movie_cinema_schedule_suspend)     LinearLayout suspendView;
    /**
     * Normal parent of tabLayout inside the scrolling content; onScroll moves tabLayout back here
     * when scrolling returns above the film name row.
     */
    @InjectView(R.id.movie_cinema_schedule_ll_tab)      FrameLayout tabContainer;
    @InjectView(R.id.actionbar_navigate_ll)     LinearLayout navBack;
    @InjectView(R.id.actionbar_title_tv)      TextView barTitle;
    @InjectView(R.id.mToolbar)     Toolbar toolbar;

    private SchedulePagerAdapter pagerAdapter;
    private SimpleDateFormat dateFormat;
    /**
     * Keeps the most recent schedule request so that a newer film selection can cancel it.
     */
    private ExRequest scheduleRequest;
    /**
     * Film id passed in the intent, or 0 when none was given; showFilms uses it to pick the first
     * gallery selection.
     */
    private int filmId;
    int cityId;
    /**
     * Toolbar and root heights are captured once by the pre-draw listeners in onCreate and stay 0
     * before the first draw. Together they set the minimum page height, screenHeight minus
     * toolbarHeight × 1.7 truncated to int. For example, 1800 − (int)(160 × 1.7) = 1800 − 272 =
     * 1528.
     */
    int toolbarHeight;
    int screenHeight;
    /**
     * Bottom edge of the film name row, taken in onWindowFocusChanged. onScroll compares the
     * scroll offset against it.
     */
    private int filmNameBottom;
    private int screenWidth;
    /**
     * Heights of the date pages as built by SchedulePagerAdapter, each raised to at least the
     * minimum page height. onPageSelected applies them to the ViewPager.
     */
    int firstPageHeight;
    int secondPageHeight;
    int thirdPageHeight;
    CinemaEntity    cinema;
    /**
     * List set by the film response; loadHeaderBackground indexes it by gallery position.
     */
    ArrayList<MovieEntity> films;
    FilmGalleryAdapter filmGalleryAdapter;
    /**
     * Set at once on each gallery selection and again in showFilm. The pager adapter passes it to
     * every schedule list it builds.
     */
    MovieEntity selectedFilm;
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * These flags make each pre-draw listener record its height only on the first pass.
     */
    boolean toolbarMeasured = false;
    boolean screenMeasured = false;
    double latitude;
    double longitude;

    /**
     * Posts selectionRunnable with a delay so that rapid gallery changes collapse into a single
     * schedule load.
     */
    Handler handler = new Handler();

    /**
     * Latest gallery selection, read by selectionRunnable when it finally runs.
     */
    MovieEntity pendingFilm;

    // Shows the film that was last selected in the gallery once the selection has settled
    Runnable selectionRunnable = new Runnable() {
        @Override
        public void run() {
            // pendingFilm is read when the runnable fires rather than when it was posted, so only
            // the film selected last is loaded.
            showFilm(pendingFilm);
        }
    };

    /**
     * Shows a blurred copy of the poster of the film at the given gallery position behind the
     * header. An empty poster URL leaves the current background in place.
     */
    private void loadHeaderBackground(int position) {
        MovieEntity movie = films.get(position);
        String url = movie.poster;
        if (!TextUtils.isEmpty(url)) {
            // Older platforms load directly, with the current image as placeholder. Newer ones
            // cross-fade using view alpha and animate(), which are not used on the old path.
            if(Build.VERSION.SDK_INT < 14) {
                Picasso.with(this)
                        .load(url)
                        .placeholder(headerBg.getDrawable())
                        .transform(new BlurTransformation(this, url))
                        .fit()
                        .centerCrop()
                        .into(headerBg);
            } else {
                // Copies the current backdrop into the view underneath and hides the top view, so
                // the old image stays visible until the new one is ready.
                headerPlaceholder.setImageDrawable(headerBg.getDrawable());
                headerBg.setAlpha(0f);
                Picasso.with(this)
                        .load(url)
                        .transform(new BlurTransformation(this, url))
                        .fit()
                        .centerCrop()
                        .noFade()
                        .into(headerBg, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Fades the new blurred poster in over 500 ms. onError does
                                // nothing, so headerBg stays at alpha 0 and only the placeholder
                                // shows.
                                headerBg.animate().alpha(1).setDuration(500).start();
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
        }
    }

    /**
     * Fetches the screenings of one film at one cinema with a cached GET. Errors only show a toast
     * and leave the current pages as they were.
     */
    private void loadSchedule(int filmId, int cinemaId) {
        // Cancels the earlier request so that a late response for a film no longer selected cannot
        // replace the pages.
        if(scheduleRequest != null) {
            scheduleRequest.cancel();
        }
        scheduleRequest = createBtwVolley().load("http://m.cinemaapp.example/cinema/schedule/getSchedule")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .shouldCache(true)
                .setParam("film_id", filmId)
                .setParam("cinema_id", cinemaId)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieScheduleEntity>>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onBtwError(BtwRespError errorCode) {
                        UIUtils.showToast(MovieCinemaSelectScheduleActivity.this, errorCode.errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError errorCode) {
                        UIUtils.showToast(MovieCinemaSelectScheduleActivity.this, getString(R.string.network_error_message));
                    }

                    @Override
                    public void onResponse(ArrayList<MovieScheduleEntity> movieScheduleEntities) {
                        // Clears the stored heights before the pages are rebuilt;
                        // createScheduleListView computes them again.
                        firstPageHeight = 0;
                        secondPageHeight = 0;
                        showSchedules(movieScheduleEntities);
                    }
                })
                .excute();
    }

    /**
     * Makes the film current, shows its name and loads its schedule. It also makes the name row
     * open the film detail screen, with the flag that hides the order button.
     */
    private void showFilm(final MovieEntity film) {
        selectedFilm = film;
        filmName.setText(selectedFilm.name);
        filmNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MovieCinemaSelectScheduleActivity.this, MovieDetailActivity.class);
                intent.putExtra("key_city_id", cityId);
                intent.putExtra("key_film_id", film.id);
                intent.putExtra("key_show_order_button", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
        // cinema must already be set from the intent in onCreate.
        loadSchedule(selectedFilm.id, cinema.id);
    }

    /**
     * Groups the schedule by date, builds the tabs and pages, then returns to the first date.
     */
    private void showSchedules(List<MovieScheduleEntity> schedules) {
        List<List<MovieScheduleEntity>> groups = groupByDate(schedules);
        updateTabs(groups);
        pagerAdapter.setSchedules(groups);
        viewPager.setCurrentItem(0);
    }

    /**
     * Parses a yyyy-MM-dd string and formats it as month and day with two-digit zero padding, for
     * example a month of 3 and a day of 7 give 03月07日. Returns an empty string if parsing fails.
     */
    public String formatShortDate(String time) {
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df1.parse(time);
        } catch (ParseException e) {
            DLog.logError(Log.getStackTraceString(e));
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        String str = df.format(date);
        return str;
    }

    /**
     * Like formatShortDate, but for the following day. Joda's plusDays handles month and year
     * ends, so the last day of a month gives the first of the next. Returns an empty string if
     * parsing fails.
     */
    public String formatNextDay(String time) {
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = df1.parse(time);
        } catch (ParseException e) {
            DLog.logError(Log.getStackTraceString(e));
            return "";
        }
        DateTime dateTime = new DateTime(date);
        dateTime = dateTime.plusDays(1);
        Date nextDay = dateTime.toDate();
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        String str = df.format(nextDay);
        return str;
    }

    /**
     * Starts a new group whenever the date string differs from that of the previous schedule, so
     * the input must arrive ordered by date. If the same date appears apart, it forms separate
     * groups.
     */
    private List<List<MovieScheduleEntity>> groupByDate(List<MovieScheduleEntity> schedules) {
        List<List<MovieScheduleEntity>> groups = new ArrayList<>();
        String lastDate = null;
        int groupIndex = -1;
        for(MovieScheduleEntity schedule : schedules) {
            // lastDate starts as null, so the first schedule always opens group 0 and groupIndex
            // never stays at -1 when add runs.
            if(!schedule.date.equals(lastDate)) {
                groups.add(new ArrayList<MovieScheduleEntity>());
                groupIndex ++;
                lastDate = schedule.date;
            }
            groups.get(groupIndex).add(schedule);
        }
        // Keeps at most the first three date groups; subList returns a view over groups. Example:
        // dates A, A, B, C, D give [[A, A], [B], [C]]. An empty input gives an empty list.
        return groups.size() > 2 ? groups.subList(0, 3) : groups;
    }

    /**
     * With no groups, hides the schedule and shows the tips text. Otherwise it builds at least two
     * tab labels, so a single date still gets a second tab, matching the empty page that
     * createPages adds.
     */
    private void updateTabs(List<List<MovieScheduleEntity>> groups) {
        if(groups.isEmpty()) {
            scheduleLayout.setVisibility(View.INVISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            scheduleLayout.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.INVISIBLE);

            // Array length is max(groups, 2): one group gives 2 slots and three groups give 3.
            String[] tabs = new String[groups.size() >= 2 ? groups.size() : 2];
            int index = 0;
            for(List<MovieScheduleEntity> scheduleDate : groups) {
                // Each label is a relative day word followed by the zero-padded month and day of
                // the group's first schedule.
                tabs[index] = getDayLabel(scheduleDate.get(0).date) + " " + formatShortDate(scheduleDate.get(0).date);
                index ++;
            }
            if(groups.size() == 1){
                // Fills the second slot with the day after the only date, because the loop above
                // filled only slot 0.
                tabs[1] = getNextDayLabel(groups.get(0).get(0).date) + " " + formatNextDay(groups.get(0).get(0).date);
            }

            indicator.setTabs(screenWidth, tabs);
        }
    }

    /**
     * Counts whole calendar days from today to the date, using LocalDate so the time of day is
     * ignored. Offsets 0, 1 and 2 map to fixed words; 3 and any other offset give an empty label.
     * A parse failure returns the input unchanged. Relies on dateFormat, which initViews creates.
     */
    private String getDayLabel(String scheduleDate) {
        String dayLabel = "";
        Calendar scheduleDay = Calendar.getInstance();
        try {
            scheduleDay.setTime(dateFormat.parse(scheduleDate));
        } catch (ParseException e) {
            DLog.logError(Log.getStackTraceString(e));
            return scheduleDate;
        }
        Calendar today = Calendar.getInstance();
        switch(Days.daysBetween(new LocalDate(today.getTime()), new LocalDate(scheduleDay.getTime())).getDays()) {
            case 0:
                dayLabel = "今天";
                break;
            case 1:
                dayLabel = "明天";
                break;
            case 2:
                dayLabel = "后天";
                break;
            case 3:
                dayLabel = "";
                break;
        }

        return dayLabel;
    }

    /**
     * Same day-offset labelling as getDayLabel, applied to the day after scheduleDate. Offsets
     * outside 0 to 3 fall back to an unpadded month-and-day string. A parse failure returns an
     * empty string.
     */
    private String getNextDayLabel(String scheduleDate) {
        String dayLabel = "";
        Calendar scheduleDay = Calendar.getInstance();
        try {
            scheduleDay.setTime(dateFormat.parse(scheduleDate));
        } catch (ParseException e) {
            DLog.logError(Log.getStackTraceString(e));
            return dayLabel;
        }
        // Moves one day forward before measuring the offset, so a date of today yields the label
        // for tomorrow.
        scheduleDay.add(Calendar.DAY_OF_YEAR, 1);
        Calendar today = Calendar.getInstance();
        switch(Days.daysBetween(new LocalDate(today.getTime()), new LocalDate(scheduleDay.getTime())).getDays()) {
            case 0:
                dayLabel = "今天";
                break;
            case 1:
                dayLabel = "明天";
                break;
            case 2:
                dayLabel = "后天";
                break;
            case 3:
                dayLabel = "";
                break;
            default:
                dayLabel = String.format("%1$d月%2$d日", scheduleDay.get(Calendar.MONTH) + 1, scheduleDay.get(Calendar.DAY_OF_MONTH));
                break;
        }

        return dayLabel;
    }


    /**
     * Builds every page view at once whenever schedules arrive and keeps them in pages. It also
     * writes the measured page heights back into the activity it holds.
     */
    static class SchedulePagerAdapter extends PagerAdapter {
        MovieCinemaSelectScheduleActivity activity;

        /**
         * position is 1-based, as createPages numbers it. It chooses which activity height field
         * gets this list's height.
         */
        private ListView createScheduleListView(List<MovieScheduleEntity> schedules, int position) {
            ListView listView = new ListView(activity);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            listView.setLayoutParams(params);
            listView.setDivider(activity.getResources().getDrawable(R.drawable.schedule_line));
            MovieScheduleListAdapter adapter = new MovieScheduleListAdapter(activity);
            adapter.setData(schedules, activity.selectedFilm, activity.cityId, activity.cinema);
            listView.setFocusable(false);
            listView.setAdapter(adapter);
            ViewUtils.getTotalListHeight(listView);
            // Each page is at least as tall as the screen below the toolbar
            if(position == 1){
                // Total list height raised to the minimum page height. Example: a list of 900 with
                // a minimum of 1528 stores 1528, while a list of 2000 stores 2000.
                activity.firstPageHeight = ViewUtils.getTotalListHeight(listView);
                activity.firstPageHeight = activity.firstPageHeight > (activity.screenHeight - (int)(activity.toolbarHeight * 1.7)) ? activity.firstPageHeight : (activity.screenHeight - (int)(activity.toolbarHeight * 1.7));
            }else if(position == 2){
                activity.secondPageHeight = ViewUtils.getTotalListHeight(listView);
                activity.secondPageHeight = activity.secondPageHeight > (activity.screenHeight - (int)(activity.toolbarHeight * 1.7)) ? activity.secondPageHeight : activity.screenHeight - (int)(activity.toolbarHeight * 1.7);
            }else{
                activity.thirdPageHeight = ViewUtils.getTotalListHeight(listView);
                activity.thirdPageHeight = activity.thirdPageHeight > (activity.screenHeight - (int)(activity.toolbarHeight * 1.7)) ? activity.thirdPageHeight : (activity.screenHeight - (int)(activity.toolbarHeight * 1.7));
            }
            // Sizes the pager to the first page's height after each page is built, matching
            // showSchedules, which then selects page 0.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.firstPageHeight);
            activity.viewPager.setLayoutParams(layoutParams);
            return listView;
        }

        /**
         * Placeholder page under the extra second tab that updateTabs adds when only one date has
         * screenings; its top padding is in pixels.
         */
        private TextView createEmptyView() {
            TextView emptyView = new TextView(activity);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            params.height = ViewPager.LayoutParams.WRAP_CONTENT;
            emptyView.setLayoutParams(params);
            emptyView.setText(activity.getString(R.string.no_schedule_tips));
            emptyView.setPadding(0, 100, 0, 0);
            emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            emptyView.setTextColor(activity.getResources().getColor(R.color.text_gray_color));
            return emptyView;
        }

        /**
         * Makes one list page per date group, numbered from 1. A single group gets an empty second
         * page so the page count equals the two tabs. No groups gives no pages.
         */
        private List<View> createPages(List<List<MovieScheduleEntity>> schedules) {
            List<View> pages = new ArrayList<>(schedules.size());
            int index = 1;
            for(List<MovieScheduleEntity> scheduleGroup : schedules) {
                pages.add(createScheduleListView(scheduleGroup, index));
                index ++;
            }
            if(pages.size() == 1) {
                pages.add(createEmptyView());
            }
            return pages;
        }

        public SchedulePagerAdapter(MovieCinemaSelectScheduleActivity activity) {
            this.activity = activity;
        }

        /**
         * Owns the prebuilt page views; instantiateItem hands out these same instances rather than
         * creating new ones.
         */
        private List<View> pages = new ArrayList<>();

        /**
         * Replaces all pages and notifies the pager. Because of getItemPosition, the pager then
         * drops every old view.
         */
        public void setSchedules(final List<List<MovieScheduleEntity>> schedules) {
            pages.clear();
            pages.addAll(createPages(schedules));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


    }

    /**
     * The toolbar title is blank because barTitle shows the cinema name; the back area closes the
     * screen.
     */
    private void initToolbar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.movie_order_detail_bar));
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Creates pagerAdapter and dateFormat, which the network responses rely on, so it must run
     * before loadFilms.
     */
    private void initViews() {
        scrollView.smoothScrollTo(0, 20);
        pagerAdapter = new SchedulePagerAdapter(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        barTitle.setText(cinema.name);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 1) {
                    if(secondPageHeight == 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - (int)(toolbarHeight * 1.7));
                        viewPager.setLayoutParams(layoutParams);
                    }else{
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, secondPageHeight);
                        viewPager.setLayoutParams(layoutParams);
                    }
                }else if (position == 2){
                    if(thirdPageHeight == 0){
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - (int)(toolbarHeight * 1.7));
                        viewPager.setLayoutParams(layoutParams);
                    }else{
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, thirdPageHeight);
                        viewPager.setLayoutParams(layoutParams);
                    }
                }else{
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, firstPageHeight);
                    viewPager.setLayoutParams(layoutParams);
                }
                indicator.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indicator.setOnTabClickListener(new TabIndicator.OnTabClickListener() {
            @Override
            public Boolean onTabClick(int index, Button tab) {
                // Changing the page triggers onPageSelected, which resizes the pager and
                // highlights the tab.
                viewPager.setCurrentItem(index);
                return true;
            }
        });

        // Passes the cinema's coordinates, converted through Float to double and also stored in
        // the fields, together with its name, to the map screen.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到影院位置
                Float cinemaLat = new Float(cinema.latitude);
                Float cinemaLng = new Float(cinema.longitude);
                latitude = cinemaLat.doubleValue();
                longitude = cinemaLng.doubleValue();
                Intent intent = new Intent(MovieCinemaSelectScheduleActivity.this, LocationMapAct.class);
                intent.putExtra("activity", 2);
                intent.putExtra("Lat", latitude);
                intent.putExtra("Lng", longitude);
                intent.putExtra("addr", cinema.name);
                startActivity(intent);

            }
        });

        filmGalleryAdapter = new FilmGalleryAdapter(this);
        filmGallery.setAdapter(filmGalleryAdapter);

        // Selection callbacks come only once a fling stops, not for each item it passes.
        filmGallery.setCallbackDuringFling(false);
        filmGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MovieEntity movie = (MovieEntity)filmGalleryAdapter.getItem((int)id);
                selectedFilm = movie;
                // Debounce: any pending run is dropped and a new one is posted 500 ms later, so
                // the schedule loads only after the selection rests. The header background still
                // reloads on every selection.
                handler.removeCallbacks(selectionRunnable);
                handler.postDelayed(selectionRunnable, 500);
                loadHeaderBackground(position);
                pendingFilm = movie;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The retry button in the error state repeats the whole film request.
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilms();
            }
        });
    }

    /**
     * Requests the films for this city and cinema with a cached GET. It shows the loading state on
     * start and shows errors inside loadingLayout, which offers the retry. On success it stores
     * the list and fills the gallery.
     */
    final void loadFilms() {
        createBtwVolley().load("http://m.cinemaapp.example/cinema/film/getOnlineFilm")
                .method(Request.Method.GET)
                .setParam("city_id", cityId)
                .setParam("cinema_id", cinema.id)
                .setUIComponent(this)
                .shouldCache(true)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieEntity>>() {

                    @Override
                    public void onStart() {
                        loadingLayout.showLoading();
                    }

                    @Override
                    public void onBtwError(BtwRespError errorCode) {
                        loadingLayout.showErrorMessage(errorCode.errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError errorCode) {
                        loadingLayout.showErrorMessage(getString(R.string.network_error_message));
                    }

                    @Override
                    public void onResponse(ArrayList<MovieEntity> movieEntities) {
                        loadingLayout.setLoading(false);
                        films = movieEntities;
                        showFilms(movieEntities);
                    }
                })
                .excute();
    }

    /**
     * Fills the gallery without requesting a schedule here. If an intent film id matches, that
     * film is centred without animation. Otherwise the middle film is chosen: 5 films pick index 2
     * and 4 films pick index 2. An unmatched id leaves the selection to the gallery, and an empty
     * list selects nothing.
     */
    private void showFilms(List<MovieEntity> movies) {
        filmGalleryAdapter.setMovies(movies);
        if(!movies.isEmpty()) {
            if(filmId != 0) {
                for (MovieEntity movie : movies) {
                    // 如果影片id匹配，则将该影片置于中间
                    if(movie.id == filmId) {
                        selectedFilm = movie;
                        filmGallery.setSelection(movies.indexOf(movie), false);
                        break;
                    }
                }
            } else {
                selectedFilm = movies.get(movies.size() / 2);
                filmGallery.setSelection(movies.size() / 2); // 如果没有filmId，则将中间的一个显示出来
            }
        }
    }

    /**
     * Reads the film id and cinema from the intent and leaves at once when the cinema has no city.
     * It registers the one-time height measurements, then sets up the views and starts loading
     * films.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_activity_cinema_schedule);
        ButterKnife.inject(this);
        ButterKnife.inject(this);

        filmId = getIntent().getIntExtra("key_film_id", 0);
        cinema = getIntent().getParcelableExtra("key_cinema_entity");
        cityId = cinema.cityId;

        scrollView.setOnScrollListener(this);

        // Leaves before any listeners or requests are set up when the cinema carries no city.
        if(cityId == 0) {
            finish();
            return;
        }

        //得到toolbar的height
        ViewTreeObserver vto2 = toolbar.getViewTreeObserver();
        // The listener stays registered and returns true so drawing goes on; the flag makes the
        // first measurement the only one.
        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(!toolbarMeasured) {
                    toolbarHeight = toolbar.getMeasuredHeight();
                    DLog.logInfo(toolbarHeight + "_+_+_+_+_+_+_+_");
                    toolbarMeasured = true;
                }
                return true;
            }
        });

        //得到整个页面的height
        ViewTreeObserver vto1 = screen.getViewTreeObserver();
        vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(!screenMeasured) {
                    screenHeight = screen.getMeasuredHeight();
                    screenMeasured = true;
                }
                return true;
            }
        });

        DeviceInfo deviceInfo = new DeviceInfo(this);
        // Device width in pixels, used by updateTabs to lay out the tab labels.
        screenWidth = deviceInfo.widthPixels;

        // initViews must run before loadFilms because the film and schedule responses use the
        // adapter and date format it creates.
        initToolbar();
        initViews();
        loadFilms();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            filmNameBottom = filmNameLayout.getBottom();
        }
    }

    // Moves the date tabs into the pinned container once the film name row has scrolled past
    @Override
    public void onScroll(float top) {
        int[] location = new int[2];
        tabContainer.getLocationOnScreen(location);
        DLog.logInfo(String.valueOf(location[0]) + "--------" + String.valueOf(location[1]));
        // top at or past the film name row's bottom pins the tabs; anything above moves them back.
        // The parent checks re-parent only when crossing, because adding a view that already has a
        // parent throws IllegalStateException.
        if(top >= filmNameBottom) {
            if(tabLayout.getParent() != suspendView) {
                tabContainer.removeView(tabLayout);
                suspendView.addView(tabLayout);
            }
        } else {
            if(tabLayout.getParent() != tabContainer) {
                suspendView.removeView(tabLayout);
                tabContainer.addView(tabLayout);
            }
        }
    }

}
