/*
 * Hosts the cinema list for one film. onCreate checks the film id and name from the intent, then
 * sets up the toolbar with the film name as its title. It then places a SelectCinemaFragment built
 * from the film and city ids into the layout's container.
 */
package com.beldevio.yh.movie.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.movie.fragment.SelectCinemaFragment;

public class MovieSelectCinemaActivity extends MyBaseActivity {

    @InjectView(R.id.tv_bar_title)
    TextView titleText;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.ll_nav_back_btn)
    LinearLayout navBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_select_cinema);
        ButterKnife.inject(this);

        int filmId = getIntent().getIntExtra("key_film_id", 0);
        int cityId = getIntent().getIntExtra("key_city_id", 0);
        String filmName = getIntent().getStringExtra("key_film_name");
        // A film id of 0 or a missing name closes the screen before the toolbar or the fragment is
        // set up. A missing city id stays 0 and is passed on as it is.
        if (filmId == 0 || filmName == null) {
            finish();
            return;
        }

        initToolbar();
        titleText.setText(filmName);
        showCinemaFragment(filmId, cityId);
    }

    private void showCinemaFragment(int filmId, int cityId) {
        // replace swaps out whatever the container already holds, so running onCreate again leaves
        // one cinema list, not two.
        getFragmentManager().beginTransaction()
                .replace(R.id.activity_movie_select_cinema_fl, SelectCinemaFragment.newInstance(filmId, cityId))
                .commit();
    }

    private void initToolbar() {
        // The toolbar title is left empty because the film name is shown in titleText; the back
        // button only finishes this activity.
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.movie_cinema_bar_color));
        navBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
