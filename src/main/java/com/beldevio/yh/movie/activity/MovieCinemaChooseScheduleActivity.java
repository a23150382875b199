/*
 * Shows one cinema's films in a cover-flow gallery and, below it, the schedule for the selected
 * film in a fragment. onCreate reads the cinema and an optional film id from the intent, wires the
 * views in initViews, then loadFilms fetches the cinema's online films for the city and hands them
 * to setFilms. Each gallery selection runs showFilm, which updates the name row and the schedule
 * fragment, and loadHeaderBackground, which blurs that film's poster into the header. selectedFilm
 * is shared state, read by the navigation button that opens cinema selection for the film.
 */
package com.beldevio.yh.movie.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.Intent;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.common.utils.DeviceInfo;
import com.beldevio.yh.movie.adapter.FilmGalleryAdapter;
import com.beldevio.yh.movie.fragment.FilmScheduleFragment;
import com.beldevio.yh.movie.model.CinemaEntity;
import com.beldevio.yh.movie.model.MovieEntity;
import com.beldevio.yh.travel.LocationMapAct;
import com.beldevio.yh.utils.PicassoTransformation.BlurTransformation;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.NavigationBar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MovieCinemaChooseScheduleActivity extends MyBaseActivity {

	LinearLayout screen;
	LinearLayout container;
	FrameLayout frame;
	TextView map;
	NavigationBar        nav;
	FancyCoverFlow       filmGallery;
	TextView filmName;
	RelativeLayout filmNameLayout;
	LoadingFrameLayout loadingLayout;
	ImageView headerBg;
	ImageView headerPlaceholder;
              /**
               * Taken from the cinema entity. A value of 0 makes onCreate finish the activity at
               * once.
               */
              int cityId;
	/**
	 * Film to preselect, read from the intent. 0 means none was given, so the middle film is
	 * picked.
	 */
	private int filmId;
	CinemaEntity cinema;
	FilmGalleryAdapter galleryAdapter;
	MovieEntity selectedFilm;
	ArrayList<MovieEntity> films;

	private FilmScheduleFragment scheduleFragment;

	/**
	 * Heights are recorded once by the pre-draw listeners and are only written to the log.
	 */
	int screenHeight;
	int navHeight;
	boolean navMeasured=false;
	boolean screenMeasured=false;
	double latitude;
	double longitude;
	/**
	 * position indexes films, so this runs only after a response has set that list. An empty
	 * poster leaves the header as it is.
	 */
	private void loadHeaderBackground(int position) {
		String poster=films.get(position).poster;
		if (!TextUtils.isEmpty(poster)) {
			// Below API 14 the old drawable is simply used as Picasso's placeholder. From 14 on,
			// the header crossfades instead.
			if (Build.VERSION.SDK_INT<14){
					Picasso.with(this).load(poster).placeholder(headerBg.getDrawable()).transform(new BlurTransformation(this,poster)).fit().centerCrop().into(headerBg);

			}
			else{
				// keep the old image behind and fade the new blurred poster in
				headerPlaceholder.setImageDrawable(headerBg.getDrawable());
				headerBg.setAlpha(0f);
				// noFade turns off Picasso's own fade, so only the 500 ms alpha animation reveals
				// the image. On error headerBg stays at alpha 0, and the previous image in
				// headerPlaceholder remains visible.
				Picasso.with(this).load(poster).transform(new BlurTransformation(this,poster)).fit().centerCrop().noFade().into(headerBg, new Callback() {
					@Override public void onSuccess() {
						headerBg.animate().alpha(1f).setDuration(500).start();
					}

					@Override public void onError() {

					}
				});
			}
		}
	}

	private void showFilm(final MovieEntity film) {
		selectedFilm = film;
		filmName.setText(film.name);
		// The listener is replaced on each call and captures this film, so the detail screen opens
		// the film shown now.
		filmNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MovieCinemaChooseScheduleActivity.this, MovieDetailActivity.class);
				intent.putExtra("key_city_id",cityId);
				intent.putExtra("key_film_id",film.id);
				intent.putExtra("key_show_order_button",false);
				startActivity(intent);
				overridePendingTransition(R.anim.hold, R.anim.out_to_bottom);
			}
		});
		// scheduleFragment is created in initViews, which therefore has to run before any film is
		// shown.
		scheduleFragment.setMovie(film);
	}

	/**
	 * With filmId set, the matching film is selected without animation, and if no film matches,
	 * nothing is selected here. Otherwise the middle one is chosen: 5 films give index 5 / 2 = 2,
	 * the third.
	 */
	private void setFilms(List<MovieEntity> films) {
		galleryAdapter.setMovies(films);
		if (!films.isEmpty()) {
			if (filmId != 0) {
				for (MovieEntity movie : films) {
					if (movie.id == filmId) {
						selectedFilm = movie;
						filmGallery.setSelection(films.indexOf(movie), false);
						break;
					}
				}
			}
			else {
				selectedFilm = films.get(films.size() / 2);
				filmGallery.setSelection(films.size() / 2);
			}

		}
	}
	private void initViews() {
		nav.setTitle(cinema.name);
		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Float lat=new Float(cinema.latitude);
				// The coordinates pass through Float and become the doubles that LocationMapAct
				// receives as Lat and Lng.
				Float lng=new Float(cinema.longitude);
				latitude=lat.doubleValue();
				longitude=lng.doubleValue();
				Intent intent=new Intent(MovieCinemaChooseScheduleActivity.this,LocationMapAct.class);
				intent.putExtra("activity",2);
				intent.putExtra("Lat",latitude);
				intent.putExtra("Lng",longitude);
				intent.putExtra("addr",cinema.name);
				startActivity(intent);
			}
		});
		galleryAdapter = new FilmGalleryAdapter(this);
		filmGallery.setAdapter(galleryAdapter);
		// With callbacks off during a fling, selection is reported only once the gallery settles.
		// The schedule and poster then load once per stop, not for each film passed.
		filmGallery.setCallbackDuringFling(false);
		filmGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The film is fetched by row id, while the header poster is looked up by position
				// in films.
				MovieEntity movie = (MovieEntity)galleryAdapter.getItem((int) id);
				selectedFilm = movie;
				showFilm(movie);
				loadHeaderBackground(position);
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Retry repeats the whole request, including its loading and error handling.
				loadFilms();
			}
		});
		// The fragment gets the cinema and city now. The film follows later through setMovie when
		// one is selected.
		scheduleFragment = FilmScheduleFragment.newInstance(cinema, cityId);
		DLog.logInfo(String.valueOf(screenHeight - navHeight).toString() + "@@@@@@@");
		getFragmentManager().beginTransaction().replace(R.id.fragment_content, scheduleFragment).commit();
		nav.rightButton.setVisibility(View.VISIBLE);
		nav.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Until films arrive and one is selected, the button does nothing.
				if(selectedFilm!=null) {
					Intent intent = new Intent(MovieCinemaChooseScheduleActivity.this, MovieSelectCinemaActivity.class);
					intent.putExtra("key_film_id", selectedFilm.id);
					intent.putExtra("key_city_id", cityId);
					intent.putExtra("key_film_name", selectedFilm.name);
					// CLEAR_TOP brings an existing MovieSelectCinemaActivity in the back stack
					// forward and finishes the activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
	}


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_choose_schedule);
		ButterKnife.inject(this);
		filmId = getIntent().getIntExtra("key_film_id", 0);
		cinema = getIntent().getParcelableExtra("key_cinema_entity");
		cityId = cinema.cityId;
		// return skips the listeners, view setup and request, all of which depend on valid cinema
		// data.
		if(cityId==0){
			finish();
			return;
		}
		// Returning true lets drawing go on. The flag keeps only the first measured height,
		// although the listener stays registered for every frame.
		nav.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override public boolean onPreDraw() {
				if (!navMeasured) {
					navHeight = nav.getMeasuredHeight();
					DLog.logInfo(String.valueOf(navHeight)+"====");
					navMeasured = true;
				}

				return true;
			}
		});
		screen.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override public boolean onPreDraw() {
				if (!screenMeasured) {
					screenHeight=screen.getMeasuredHeight();
					DLog.logInfo(String.valueOf(screenHeight) + "====");
					screenMeasured = true;
				}
				return true;
			}
		});

		DeviceInfo deviceInfo=new DeviceInfo(this);
		DLog.logInfo(String.valueOf(deviceInfo.heightPixels)+"---------");

		// initViews must come first because the response handler uses galleryAdapter and
		// scheduleFragment.
		initViews();
		loadFilms();
	}

	final void loadFilms(){
		// Requests the cinema's online films by city_id and cinema_id, with caching on. onStart
		// shows the loading state, and either error kind shows a message in loadingLayout, whose
		// retry button calls back into this method.
		createBtwVolley().load("http://m.booking.example/cinema/film/getOnlineFilm").method(0).setParam("city_id", cityId)
				.setParam("cinema_id", cinema.id).setUIComponent(this).shouldCache(true).setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<MovieEntity>>() {
			@Override
			public void onBtwError(BtwRespError<ArrayList<MovieEntity>> error) {
				loadingLayout.showErrorMessage(error.errorMessage);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onNetworkError(VolleyUtils.NetworkError error) {
				loadingLayout.showErrorMessage(
						getString(R.string.network_error));
			}

			@Override
			public void onResponse(ArrayList<MovieEntity> response) {
				onFilmsReceived(response);
			}

			// Stores the list in the activity's films field before setFilms triggers a selection,
			// because loadHeaderBackground indexes that field.
			public void onFilmsReceived(ArrayList<MovieEntity> films) {
				loadingLayout.setLoading(false);
				MovieCinemaChooseScheduleActivity.this.films = films;
				setFilms(films);
			}

			@Override
			public void onStart() {
				loadingLayout.showLoading();
			}
		}).excute();
	}
}
