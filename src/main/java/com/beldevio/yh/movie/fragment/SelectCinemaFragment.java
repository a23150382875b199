/*
 * Lists the cinemas a user can pick for a film in a city. onCreate restores the film and city ids
 * and creates the adapter; loadData locates the device, locateAndLoad settles the city and whether
 * to send coordinates, and loadCinemas requests the list, also starting the favourite-cinemas
 * request when no film is set. Both responses feed the same adapter, which serves the
 * sticky-header list and the search box, and city-change events reload the list for the new city.
 */
package com.beldevio.yh.movie.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.db.model.FavCinema;
import com.beldevio.yh.event.CityChangeEvent;
import com.beldevio.yh.movie.activity.MovieCinemaSelectScheduleActivity;
import com.beldevio.yh.movie.adapter.SelectCinemaAdapter;
import com.beldevio.yh.movie.model.CinemaEntity;
import com.beldevio.yh.utils.LocateManager;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SelectCinemaFragment extends MyBaseFragment {

    // Views are bound by SelectCinemaFragment$$ViewInjector.
    ExpandableStickyListHeadersListView cinemaList;
    SearchView searchView;
    LoadingFrameLayout loadingLayout;
    SelectCinemaAdapter adapter;

    private EventBus eventBus;
    /**
     * Zero means no film filter for filmId and no city chosen yet for cityId; locateAndLoad
     * replaces a zero cityId with the located city.
     */
    int filmId = 0;
    int cityId = 0;

    private static final String ARG_FILM_ID = "arg_film_id";
    private static final String ARG_CITY_ID = "arg_city_id";

    /**
     * The values are also kept in the arguments Bundle, so a fragment recreated by the system
     * reads them back in onCreate.
     */
    public static SelectCinemaFragment newInstance(int filmId, int cityId) {
        SelectCinemaFragment fragment = new SelectCinemaFragment();
        fragment.filmId = filmId;
        fragment.cityId = cityId;
        Bundle args = new Bundle();
        args.putInt(ARG_FILM_ID, filmId);
        args.putInt(ARG_CITY_ID, cityId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs only for a logged-in user: the ids of the favourite cinemas stored for the user's
     * mobile number are sent as a JSON array, e.g. ids 12 and 34 become [12,34], and the returned
     * cinemas go to the adapter as frequent cinemas. The error, network and start callbacks do
     * nothing, so a failed request sets no frequent cinemas.
     */
    private void loadFavCinemas(double latitude, double longitude) {
        if (LoginControl.getInstance(getActivity()).isLoggedIn()) {
            final List<FavCinema> favCinemas = FavCinema.getFavCinemasByMobile(LoginControl.getInstance(getActivity()).getLoginInfo().userInfo.mobile);
            int[] ids = new int[favCinemas.size()];
            for (int i = 0, size = favCinemas.size(); i < size; ++i) {
                ids[i] = favCinemas.get(i).cinemaId;
            }
            BtwVolley volley = createBtwVolley().load("http://m.movieapp.example/cinema/cinema/getCinemaRest").method(0).setUIComponent(this)
                    .setParam("cinema_id", new Gson().toJson(ids))
                    .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<CinemaEntity>>() {

                        // Copies each favourite's stored city id onto the returned cinema with the
                        // same id, stopping at the first match; a returned cinema with no matching
                        // favourite keeps its own cityId.
                        public void attachFavCinemas(ArrayList<CinemaEntity> cinemas) {

                            for (CinemaEntity entity : cinemas) {
                                for (FavCinema fav : favCinemas) {
                                    if (fav.cinemaId == entity.id) {
                                        entity.cityId = fav.cityId;
                                        break;
                                    }
                                }
                            }
                            adapter.setFrequentCinemas(cinemas);
                        }

                        @Override
                        public void onBtwError(BtwRespError<ArrayList<CinemaEntity>> error) {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onNetworkError(VolleyUtils.NetworkError networkError) {

                        }

                        @Override
                        public void onResponse(ArrayList<CinemaEntity> resp) {
                            attachFavCinemas(resp);

                        }

                        @Override
                        public void onStart() {

                        }
                    });
            // Coordinates are checked by their integer parts, so a location such as 0.4, 0.7
            // counts as missing and no latitude or longitude is sent; sent values are narrowed to
            // float.
            if ((int) latitude != 0 || (int) longitude != 0) {
                volley.setParam("latitude", (float)(latitude));
                volley.setParam("longitude", (float)(longitude));
            }
            volley.excute();
        }
    }

    /**
     * Requests the cinema list for cityId with caching enabled; the loading layout shows on start
     * and gives way to the list or to an error message.
     */
    final void loadCinemas(final int cityId, int filmId, double latitude, double longitude) {
        DLog.logInfo("lat="+latitude+" lon="+longitude);
        BtwVolley volley = createBtwVolley().load("http://m.movieapp.example/cinema/cinema/getCinemaList").method(0)
                .setParam("city_id", cityId)
                .setUIComponent(this)
                .shouldCache(true)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<CinemaEntity>>() {
                    // Stamps each cinema with the city id the request was made for before the
                    // adapter receives the list.
                    public void handleCinemas(ArrayList<CinemaEntity> cinemas) {

                        loadingLayout.setLoading(false);
                        for (CinemaEntity cinema : cinemas) {
                            cinema.cityId = cityId;
                        }
                        adapter.setCinemas(cinemas);
                    }
                    @Override
                    public void onBtwError(BtwRespError<ArrayList<CinemaEntity>> error) {
                        loadingLayout.showErrorMessage(error.errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        loadingLayout.showErrorMessage(getString(R.string.network_error));
                    }

                    @Override
                    public void onResponse(ArrayList<CinemaEntity> resp) {
                        handleCinemas(resp);
                    }

                    @Override
                    public void onStart() {
                        loadingLayout.showLoading();
                    }
                });
        // A non-zero filmId is sent as film_id; with filmId 0 the favourites request is started as
        // well, before this request is executed.
        if (filmId != 0) {
            volley.setParam("film_id", filmId);
        } else {
            loadFavCinemas(latitude, longitude);
        }
        if ((int)latitude != 0 || (int)longitude != 0) {
            volley.setParam("latitude", (float) latitude);
            volley.setParam("longitude", (float) longitude);
        }

        volley.excute();
    }

    /**
     * Passing 0, 0 makes loadCinemas leave out latitude and longitude.
     */
    final void loadCinemasByCity(int cityId, int filmId) {

        loadCinemas(cityId, filmId, 0, 0);
    }

    private void initViews() {
        cinemaList.setAdapter(adapter);
        cinemaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row id, cast to int, indexes the adapter here, not the position.
                CinemaEntity cinema = (CinemaEntity) adapter.getItem((int) id);
                Intent i = new Intent(getActivity(), MovieCinemaSelectScheduleActivity.class);
                i.putExtra("key_film_id", filmId);
                i.putExtra("key_cinema_entity", cinema);
                startActivity(i);
            }
        });
        // The search view's inner text field is looked up by its platform id name so its text
        // colour can be set.
        int searchSrcTextId = searchView.getContext().getResources().
                getIdentifier("android:id/search_src_text", null, null);
        TextView searchEditText = (TextView) searchView.findViewById(searchSrcTextId);
        searchEditText.setTextColor(getResources().getColor(R.color.color_btw_text_main));
        // Expanding the search view and then clearing focus leaves the field open without focus on
        // entry.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true when the query is empty overrides the default close handling, so
                // the field stays open and only loses focus; with text present, the default
                // handling runs.
                if (TextUtils.isEmpty(searchView.getQuery())) {
                    searchView.clearFocus();
                    return true;
                }
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String k) {
                // An empty query calls exitSearch; any other text goes to search and the list
                // jumps to its first row so matches start at the top.
                if (TextUtils.isEmpty(k)) {
                    adapter.exitSearch();
                } else {
                    adapter.search(k);
                    cinemaList.setSelection(0);
                }
                return false;
            }
        });
        // Retry repeats the whole flow, locating included, not only the request.
        loadingLayout.setRetryButtonClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                locateAndLoad();
            }
        });
        cinemaList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView es, View view, int i, long id, boolean flag) {

                // Each header click toggles that section between collapsed and expanded by header
                // id.
                if (cinemaList.isHeaderCollapsed(id)) {
                    cinemaList.expand(id);
                } else {
                    cinemaList.collapse(id);
                }
            }
        });
    }

    /**
     * The loading view is shown before locating, because the request's own onStart only runs once
     * a location has arrived.
     */
    final void locateAndLoad() {

        loadingLayout.showLoading();
        LocateManager.getInstance(getActivity()).locate(new LocateManager.OnLocateListener() {
            @Override
            public void onLocated(LocateEntity locate) {
                // A zero cityId takes the located city, and coordinates go out only when the
                // chosen city is the located one: cityId 0 with located city 10 loads city 10 with
                // the device position, while cityId 20 with located city 10 loads city 20 without
                // it.
                cityId = cityId == 0 ? locate.city.id : cityId;
                if (cityId == locate.city.id) {
                    loadCinemas(cityId, filmId, locate.latitude, locate.longitude);
                } else {
                    loadCinemasByCity(cityId, filmId);
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        locateAndLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys leave the field values as they are.
            filmId = args.getInt(ARG_FILM_ID, filmId);
            cityId = args.getInt(ARG_CITY_ID, cityId);
        }
        // Registered from onCreate to onDestroy, so city changes are received for the fragment's
        // whole life, not only while its view exists.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        adapter = new SelectCinemaAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_movie_cinema_select, container, false);
        // Fills the three view fields, which stay null until this runs; initViews depends on them
        // and is called from onViewCreated, after this.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields so the destroyed view can be released.
        ButterKnife.reset(this);
    }

    /**
     * Switches to the event's city and reloads without coordinates.
     */
    public void onEventMainThread(CityChangeEvent event) {
        cityId = Integer.valueOf(event.cityId);
        loadCinemasByCity(cityId, filmId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
