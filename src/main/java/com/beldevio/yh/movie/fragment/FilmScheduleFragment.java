/*
 * Lists one film's showings at one cinema. The film, cinema, city id and schedule id travel in the
 * arguments Bundle and are read back in onCreate. loadSchedules fetches the showings by film and
 * cinema id into MovieScheduleListAdapter, while LoadingFrameLayout shows progress, errors and a
 * retry button. A fetch runs only once a film is known, from loadData or from setMovie while the
 * view exists. scheduleList doubles as the marker that the view is alive: it is set in
 * onCreateView and cleared in onDestroyView. A non-zero schedule id adds a row click that sends
 * the chosen showing back to the seat screen.
 */
package com.beldevio.yh.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.movie.activity.MovieSelectSeatActivity;
import com.beldevio.yh.movie.adapter.MovieScheduleListAdapter;
import com.beldevio.yh.movie.model.CinemaEntity;
import com.beldevio.yh.movie.model.MovieEntity;
import com.beldevio.yh.movie.model.MovieScheduleEntity;
import com.beldevio.yh.widget.LoadingFrameLayout;

import java.util.ArrayList;

/**
 * Showings of one film at one cinema, as one list. With a schedule id (changing the showing from
 * the seat screen) that showing is checked and a tapped row reopens seat selection for it; without
 * one, the rows book as in MovieScheduleListAdapter.
 */
public class FilmScheduleFragment extends MyBaseFragment {

    ListView scheduleList;
    LoadingFrameLayout loadingLayout;
    MovieScheduleListAdapter adapter;

    CinemaEntity cinema;
    int cityId;
    MovieEntity movie;
    /**
     * 0 means no current showing: the adapter marks none and no row-click listener is set, so a
     * tap is left to the adapter.
     */
    int scheduleId;

    /**
     * Like SelectCinemaFragment, the values are also kept in the arguments Bundle, so a fragment
     * recreated by the system reads them back in onCreate.
     */
    public static FilmScheduleFragment newInstance(CinemaEntity cinema, int cityId, MovieEntity movie, int scheduleId) {
        FilmScheduleFragment fragment = new FilmScheduleFragment();
        fragment.cinema = cinema;
        fragment.cityId = cityId;
        fragment.movie = movie;
        fragment.scheduleId = scheduleId;
        Bundle args = new Bundle();
        args.putParcelable("cinema", cinema);
        args.putInt("city_id", cityId);
        args.putParcelable("movie", movie);
        args.putInt("schedule_id", scheduleId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No film yet: the host passes one later through setMovie.
     */
    public static FilmScheduleFragment newInstance(CinemaEntity cinema, int cityId) {
        return newInstance(cinema, cityId, null, 0);
    }

    /**
     * Shows the showings of another film; before the view exists the film is only stored and
     * loadData loads it.
     */
    public void setMovie(MovieEntity movie) {
        this.movie = movie;
        // The Bundle is updated too, so a fragment recreated after this call keeps the new film
        // rather than the one it was created with.
        getArguments().putParcelable("movie", movie);
        // scheduleList is non-null only between onCreateView and onDestroyView, so no load is sent
        // into a missing list or loading layout.
        if (scheduleList != null) {
            loadSchedules();
        }
    }

    final void loadSchedules() {
        // method(0) is Volley's GET, so film_id and cinema_id go as query parameters; movie is
        // read at call time, so after setMovie the new film's id is sent.
        createBtwVolley().load("http://m.cinemaapp.example/cinema/schedule/getSchedule").method(0)
                .setParam("film_id", movie.id)
                .setParam("cinema_id", cinema.id)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieScheduleEntity>>() {
                    @Override
                    public void onStart() {
                        loadingLayout.showLoading();
                    }

                    @Override
                    public void onBtwError(BtwRespError<ArrayList<MovieScheduleEntity>> error) {
                        // Server-side failures show the server's message; transport failures below
                        // show the generic network_error string.
                        loadingLayout.showErrorMessage(error.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        loadingLayout.showErrorMessage(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(ArrayList<MovieScheduleEntity> schedules) {
                        // Leaves the loading state before filling the adapter; an empty result
                        // then shows tv_tips, the list's empty view.
                        loadingLayout.setLoading(false);
                        adapter.setData(schedules, movie, cityId, cinema);
                    }

                    @Override
                    public void onFinish() {

                    }
                }).excute();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without a film (the two-argument newInstance) nothing is fetched until setMovie supplies
        // one.
        if (movie != null) {
            loadSchedules();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four values are read back on first creation and after recreation alike; absent ints
        // read as 0.
        cinema = getArguments().getParcelable("cinema");
        cityId = getArguments().getInt("city_id");
        movie = getArguments().getParcelable("movie");
        scheduleId = getArguments().getInt("schedule_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_film_schedule, container, false);
        scheduleList = (ListView) view.findViewById(R.id.lv_schedule);
        loadingLayout = (LoadingFrameLayout) view.findViewById(R.id.fl_loading);
        scheduleList.setEmptyView(view.findViewById(R.id.tv_tips));
        adapter = new MovieScheduleListAdapter(getActivity(), scheduleId);
        scheduleList.setAdapter(adapter);
        if (scheduleId != 0) {
            scheduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), MovieSelectSeatActivity.class);
                    // CLEAR_TOP closes the activities above an existing seat-selection screen in
                    // this task, so the chosen showing takes its place instead of stacking a
                    // second seat screen on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Sends the tapped showing along with the film, city and cinema under the keys
                    // the seat screen reads.
                    intent.putExtra("key_film_schedule", (MovieScheduleEntity) adapter.getItem(position));
                    intent.putExtra("key_movie_entity", movie);
                    intent.putExtra("key_city_id", cityId);
                    intent.putExtra("key_cinema_entity", cinema);
                    startActivity(intent);
                }
            });
        }
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSchedules();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing this tells setMovie the view is gone, so it only stores a new film until
        // onCreateView runs again.
        scheduleList = null;
    }
}
