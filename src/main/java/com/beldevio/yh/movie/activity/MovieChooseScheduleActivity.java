/*
 * Hosts a FilmScheduleFragment built from the launching intent. It reads the movie, cinema, city
 * id and schedule id extras, passes them to newInstance, and replaces whatever is in fl_content
 * with the result. The toolbar gets an empty title and the movie primary colour, and tapping its
 * back layout finishes the activity.
 */
package com.beldevio.yh.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.movie.fragment.FilmScheduleFragment;
import com.beldevio.yh.movie.model.CinemaEntity;
import com.beldevio.yh.movie.model.MovieEntity;

public class MovieChooseScheduleActivity extends MyBaseActivity {
private    Toolbar toolbar;
	private   LinearLayout backButton;


    private void initToolbar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorMoviePrimary));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_choose_schedule);
        // Both views must be found before initToolbar, which dereferences them.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (LinearLayout) findViewById(R.id.toolbar_back_layout);
        initToolbar();

        Intent intent = getIntent();
        MovieEntity movieEntity = intent.getParcelableExtra("key_movie_entity");
        // Missing int extras default to 0; missing parcelables come back null and are passed on
        // unchanged.
        int cityId = intent.getIntExtra("key_city_id", 0);
        int scheduleId = intent.getIntExtra("key_schedule_id", 0);
        CinemaEntity cinemaEntity = intent.getParcelableExtra("key_cinema_entity");
        FilmScheduleFragment fragment = FilmScheduleFragment.newInstance(cinemaEntity, cityId, movieEntity, scheduleId);

        getFragmentManager().beginTransaction().
                replace(R.id.fl_content, fragment).commit();
    }
}
