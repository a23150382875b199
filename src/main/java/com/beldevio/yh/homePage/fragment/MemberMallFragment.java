/*
 * Builds a home-page tab with service entries and two horizontal strips, one of nearby scenic
 * spots and one of online films. onCreateView loads the online switch settings, binds the views
 * and calls initialize, which sets entry visibility and click handlers and starts locating. When a
 * location arrives, the fragment stores coordinates, city, province and city name in fields, then
 * requests both strips. Each success builds a fresh adapter and each failure hides its strip. The
 * same stored fields feed the scenic-count request and the intents the entries start, so before
 * the first fix they hold their defaults: zero, and null for the name.
 */
package com.beldevio.yh.homePage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.homePage.adapter.HotMovieListAdapter;
import com.beldevio.yh.homePage.adapter.SurroundingScenicListAdapter;
import com.beldevio.yh.local.activity.LocalServiceActivity;
import com.beldevio.yh.local.activity.TelChargeActivity;
import com.beldevio.yh.movie.activity.MovieDetailActivity;
import com.beldevio.yh.movie.activity.MovieIndexActivity;
import com.beldevio.yh.movie.model.MovieEntity;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.travel.ScenicDetailAct;
import com.beldevio.yh.travel.ScenicListAct;
import com.beldevio.yh.travel.model.BaseListResult;
import com.beldevio.yh.travel.model.ScenicVO;
import com.beldevio.yh.travel.model.UMengOnLineParm;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.PrefsManager;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页中的会员中心和商城界面
 *
 */
public class MemberMallFragment extends MyBaseFragment {

    private ImageView headerImage;

    private ImageView telChargeButton;
    private TextView sceneryEntry;
    private TextView cinemaEntry;
    private TextView sdmEntry;

    private LinearLayout headerLayout;
    private TextView footerTitle;
    private LinearLayout footerLayout;

    private LocateManager locateManager;

    private RelativeLayout sceneryLayout;
    private RelativeLayout cinemaLayout;

    private LayoutInflater inflater;

    /**
     * Read from a dimension resource and passed to both adapters as their displayMode argument;
     * the adapters size their items from the screen width.
     */
    private int itemWidth;

    HorizontalListView scenicList;
    private SurroundingScenicListAdapter scenicAdapter;
    List<ScenicVO> scenics;
    /**
     * The fields from here to cityName are written only in the location callback and read later by
     * requests and click handlers.
     */
    double longitude;
    double latitude;
    int cityId;
    int provinceId;
    String cityName;

    HorizontalListView movieList;
    private HotMovieListAdapter movieAdapter;
    List<MovieEntity> movies;

    /**
     * Holds per-feature switches; for scenery and cinema a value of 0 disables the entry and hides
     * its strip.
     */
    private UMengOnLineParm onlineConfig;

    /**
     * The request sends the field this.cityId, not the parameter; startLocating assigns that field
     * just before calling, so both carry the same value there.
     */
    private void loadMovies(int cityId) {

        createBtwVolley().
                load("http://m.mallapp.example/cinema/film/getOnlineFilm")
                // GET
                .method(0)
                .setParam("city_id", this.cityId)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieEntity>>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ArrayList<MovieEntity> response) {
                        onMoviesLoaded(response);
                    }

                    @Override
                    public void onBtwError(BtwRespError<ArrayList<MovieEntity>> error) {
                        // INVISIBLE hides the strip but keeps its space, so the page layout does
                        // not shift when the request fails.
                        movieList.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        movieList.setVisibility(View.INVISIBLE);
                    }

                    // Makes the strip visible again, since an earlier failure may have hidden it,
                    // and replaces both the stored list and the adapter.
                    public void onMoviesLoaded(ArrayList<MovieEntity> list) {
                        movieList.setVisibility(View.VISIBLE);
                        movies = list;
                        showMovies(movies);
                    }
                }).excute();
    }

    /**
     * Must run before initialize, because initialize and every click handler dereference these
     * fields.
     */
    private void bindViews(View view) {
        headerImage = (ImageView) view.findViewById(R.id.mmf_header_image);
        telChargeButton = (ImageView) view.findViewById(R.id.mmf_telcharge_btn);
        sceneryEntry = (TextView) view.findViewById(R.id.mmf_scenery_btn);
        cinemaEntry = (TextView) view.findViewById(R.id.mmf_cinema_btn);
        sdmEntry = (TextView) view.findViewById(R.id.mmf_sdm_btn);

        scenicList = (HorizontalListView) view.findViewById(R.id.mmf_scenery_list);
        sceneryLayout = (RelativeLayout) view.findViewById(R.id.mmf_scenery_list_layout);
        cinemaLayout = (RelativeLayout) view.findViewById(R.id.mmf_cinema_list_layout);

        movieList = (HorizontalListView) view.findViewById(R.id.mmf_movie_list);

        headerLayout = (LinearLayout) view.findViewById(R.id.mmf_header_panel);

        footerTitle = (TextView) view.findViewById(R.id.mmf_footer_title);

        footerLayout = (LinearLayout) view.findViewById(R.id.mmf_footer_panel);

    }

    /**
     * Builds a new adapter on each call. The click listener captures the same list the adapter
     * shows, so the clicked position indexes the spot that was tapped.
     */
    private void showScenics(final List<ScenicVO> list) {
        scenicAdapter = new SurroundingScenicListAdapter(getActivity(), list, itemWidth);
        scenicList.setAdapter(scenicAdapter);
        scenicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ScenicDetailAct.class);
                intent.putExtra("scenery_id", list.get(position).getScenery_id());
                intent.putExtra("scenery_source", list.get(position).getSource());
                MemberMallFragment.this.startActivity(intent);
            }
        });

    }

    /**
     * Same pattern as the scenic strip. The city id extra reads the field at click time, so it
     * reflects the latest location, not the one current when the strip was built.
     */
    final void showMovies(final List<MovieEntity> list) {
        movieAdapter = new HotMovieListAdapter(getActivity(), list, itemWidth);
        movieList.setAdapter(movieAdapter);
        movieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
                intent.putExtra("key_film_id", list.get(position).id);
                intent.putExtra("key_city_id", cityId);
                MemberMallFragment.this.startActivity(intent);
            }
        });
    }

    public static MemberMallFragment newInstance() {
        return new MemberMallFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_member_mall, container, false);
        this.locateManager = LocateManager.getInstance(getActivity());
        // Must be loaded before initialize, because updateEntryVisibility reads its fields.
        onlineConfig = PrefsManager.getInstance(getActivity()).getUMengOnlineParm();
        DLog.logInfo(onlineConfig.hotel + "   " + onlineConfig.scenery + "   " + onlineConfig.cinema + "   " + onlineConfig.lottery);
        // Reaches into the hosting activity's layout, so that activity must contain
        // main_header_wrapper or this call throws on a null view.
        getActivity().findViewById(R.id.main_header_wrapper).setBackgroundColor(getResources().getColor(R.color.image_gray));
        bindViews(view);
        initialize();
        return view;
    }

    /**
     * Only 0 disables an entry; any other value enables it. INVISIBLE keeps the hidden strip's
     * space in the layout.
     */
    private void updateEntryVisibility() {
        if (onlineConfig.scenery == 0) {
            sceneryEntry.setEnabled(false);
            sceneryLayout.setVisibility(View.INVISIBLE);

        } else {
            sceneryEntry.setEnabled(true);
            sceneryLayout.setVisibility(View.VISIBLE);
        }

        if (onlineConfig.cinema == 0) {
            cinemaEntry.setEnabled(false);
            cinemaLayout.setVisibility(View.INVISIBLE);
        } else {
            cinemaEntry.setEnabled(true);
            cinemaLayout.setVisibility(View.VISIBLE);
        }

    }

    private void startLocating() {
        this.locateManager.startLocate(new LocateManager.OnLocateListener() {
            @Override
            public void onLocated(LocateEntity locate) {

                DLog.logInfo(String.valueOf(locate.latitude) + "=======" + String.valueOf(locate.longitude) + "========" + String.valueOf(locate.city.id));
                latitude = locate.latitude;
                longitude = locate.longitude;
                cityId = locate.city.id;
                cityName = locate.city.name;
                provinceId = locate.city.provinceId;
                // The field assignments above must come first because both loads read the fields
                // rather than taking the located values as arguments.
                loadNearbyScenics();
                loadMovies(cityId);
            }
        });
    }

    public void initialize() {
        updateEntryVisibility();

        // getDimension returns pixels as a float; the cast drops the fraction.
        itemWidth = (int) getResources().getDimension(R.dimen.item_width_surrounding);
        getActivity().getLayoutInflater();
        inflater = LayoutInflater.from(getActivity());

        // Returning false leaves each touch unconsumed, so the layout's normal touch handling
        // still runs.
        sceneryLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        startLocating();

        telChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TelChargeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        sceneryEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the scenic count for the stored province and city first and opens the
                // list only on success, passing the count along.
                createBtwVolley().
                        load("http://m.mallapp.example/scenery/Scenery/getCount")
                        .setParam("province_id", provinceId)
                        .setParam("city_id", cityId)
                        .setParam("grade", "")
                        .setParam("minPrice", "")
                        .setParam("maxPrice", "")
                        .setParam("theme_id", "")
                        // GET
                        .method(0)
                                //设置界面参数
                        .setUIComponent(getActivity())
                        .setRetrys(0)
                                //设置网络结果处理
                        .setResponseHandler(new BtwVolley.ResponseHandler<BaseListResult<Integer>>() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onResponse(BaseListResult<Integer> response) {
                                openScenicList(response);
                            }

                            @Override
                            public void onBtwError(BtwRespError<BaseListResult<Integer>> error) {
                                // A server error shows the message it carries; a network failure
                                // shows a fixed string instead.
                                UIUtils.showToast(error.errorMessage);
                            }

                            @Override
                            public void onNetworkError(VolleyUtils.NetworkError networkError) {
                                UIUtils.showToast(R.string.scenic_empty);
                            }

                            // Passes the city id under both "cityid" and "city_id", as strings,
                            // while the coordinates go as doubles. With CLEAR_TOP, if
                            // ScenicListAct is already in the task, the activities above it are
                            // closed and it is brought back.
                            public void openScenicList(BaseListResult<Integer> scenicCount) {
                                Intent intent = new Intent(getActivity(), ScenicListAct.class);
                                intent.putExtra("count", scenicCount.getCount());
                                intent.putExtra("provinceid", String.valueOf(provinceId));
                                intent.putExtra("cityid", String.valueOf(cityId));
                                intent.putExtra("city_id", String.valueOf(cityId));
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("longitude", longitude);
                                intent.putExtra("cityName", cityName);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }).excute();


            }

        });
        cinemaEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MovieIndexActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // 水电煤: without a login, the login screen comes back through onActivityResult (10013)
        sdmEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes straight to tab 1, which is the same screen the login
                // result for request 10013 opens.
                if (LoginControl.getInstance(getActivity()).isLogin()) {
                    Intent intent = new Intent(getActivity(), LocalServiceActivity.class);
                    intent.putExtra("tab", 1);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginAndRegistActivity.class), 10013);
                }
            }
        });


    }

    /**
     * Asks for 15 spots around the stored coordinates and city, with a 5000 ms timeout; a failure
     * hides the strip.
     */
    void loadNearbyScenics() {

        createBtwVolley()
                .load("http://m.mallapp.example/scenery/Recommend/getNearby")
                .setParam("longitude", longitude)
                .setParam("latitude", latitude)
                .setParam("city_id", cityId)
                .setParam("num", 15)

                // GET
                .method(0)
                .setTimeout(5000)
                .setRetrys(0)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<ScenicVO>>() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ArrayList<ScenicVO> response) {
                        onScenicsLoaded(response);
                    }

                    @Override
                    public void onBtwError(BtwRespError<ArrayList<ScenicVO>> error) {
                        scenicList.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        scenicList.setVisibility(View.INVISIBLE);
                    }

                    // Replaces the stored list and rebuilds the adapter, then shows the strip
                    // again in case an earlier failure hid it.
                    public void onScenicsLoaded(ArrayList<ScenicVO> list) {
                        scenics = list;
                        showScenics(scenics);
                        scenicList.setVisibility(View.VISIBLE);
                    }
                }).excute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            if(requestCode==10012){
                Intent intent3=new Intent(getActivity(),LocalServiceActivity.class);
                intent3.putExtra("tab",0);
                startActivity(intent3);
            }else if(requestCode==10013){
                Intent intent3=new Intent(getActivity(),LocalServiceActivity.class);
                intent3.putExtra("tab",1);
                startActivity(intent3);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
