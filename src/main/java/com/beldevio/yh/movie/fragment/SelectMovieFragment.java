/*
 * Shows the films for a city as a poster grid. loadData locates the device and loads films for the
 * located city, a city-change event loads films for the event's city, and pull-to-refresh or retry
 * loads again for the current cityId. Each successful response hides the loading layout and the
 * refresh spinner and hands the films to the adapter; tapping a poster opens the film's detail
 * with the current city.
 */
package com.beldevio.yh.movie.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.event.CityChangeEvent;
import com.beldevio.yh.movie.activity.MovieDetailActivity;
import com.beldevio.yh.movie.adapter.MovieIndexAdapter;
import com.beldevio.yh.movie.model.MovieEntity;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.widget.LoadingFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 选择电影页面
 */
public class SelectMovieFragment extends MyBaseFragment {

    private GridView gridView;
    LoadingFrameLayout loadingLayout;
    SwipeRefreshLayout refreshLayout;
    MovieIndexAdapter adapter;
    private EventBus eventBus;
    /**
     * Stays 0 until a location or a city-change event sets it; retry uses 0 to decide whether
     * locating is still needed.
     */
    int cityId;
    /**
     * Each failure path stops the refresh spinner and shows the error on the loading layout;
     * onStart does nothing, so callers show any loading state themselves.
     */
    final void loadMovies(final int cityId) {
        createBtwVolley().load("http://m.movieapp.example/cinema/film/getOnlineFilm").method(0)
                .setParam("city_id", cityId)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieEntity>>() {
                    public void handleMovies(ArrayList<MovieEntity> movies) {

                        loadingLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        adapter.setMovies(movies);
                    }
                    @Override
                    public void onBtwError(BtwRespError<ArrayList<MovieEntity>> error) {
                        loadingLayout.showErrorMessage(error.errorMessage);
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        loadingLayout.showErrorMessage(getString(R.string.network_error));
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(ArrayList<MovieEntity> resp) {
                        handleMovies(resp);
                    }

                    @Override
                    public void onStart() {

                    }
                }).excute();
    }

    /**
     * Shows the loading layout for a first load, retry or city change, unlike pull-to-refresh,
     * which calls loadMovies directly and relies on its own spinner.
     */
    final void reloadMovies() {

        loadMovies(cityId);
        loadingLayout.showLoading();
    }

    @Override
    public void loadData() {
        super.loadData();
        LocateManager.getInstance(getActivity()).locate(new LocateManager.OnLocateListener() {
            @Override
            public void onLocated(LocateEntity locate) {

                // The located city replaces any city chosen earlier, including one set by a
                // city-change event.
                cityId = locate.city.id;
                reloadMovies();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MovieIndexAdapter(getActivity());
        eventBus = EventBus.getDefault();
        // Registered from onCreate to onDestroy, so city changes reach the fragment for its whole
        // life.
        eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frg_movie_index, container, false);
        gridView = (GridView) view.findViewById(R.id.poster_columns);
        loadingLayout = (LoadingFrameLayout) view.findViewById(R.id.fl_loading);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        gridView.setAdapter(adapter);
        // Colour 0 is fully transparent, which hides the default pressed highlight on grid items.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row id, cast to int, indexes the adapter here rather than the position.
                MovieEntity movie = (MovieEntity) adapter.getItem((int) id);
                Intent i = new Intent(getActivity(), MovieDetailActivity.class);
                i.putExtra("key_film_id", movie.id);
                i.putExtra("key_city_id", cityId);
                startActivity(i);
            }
        });
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A zero cityId means no city has been set yet, so retry locates again instead of
                // asking for city 0.
                if (cityId != 0) {
                    reloadMovies();
                } else {
                    loadData();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads for the current city without the loading layout; the swipe spinner shows
                // progress, and the success and error handlers turn it off.
                loadMovies(cityId);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.green, R.color.refresh_progress_1,
                R.color.refresh_progress_2, R.color.refresh_progress_3);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    public void onEventMainThread(CityChangeEvent event) {
        cityId = Integer.valueOf(event.cityId);
        reloadMovies();
    }
}
