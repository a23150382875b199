/*
 * Lets the user pick seats for one screening. onCreate reads the schedule, movie, cinema and city
 * id from the intent, fills the header, then loads the seat map for schedule.id. Only the first
 * section of the seat response is drawn. Taps on the seat view add entries to or remove them from
 * selectedSeats, with at most four held at once. Confirm sends a logged-out user to login and
 * otherwise opens the order screen with the selection. When that screen returns 2001, the
 * selection is cleared and the map reloaded.
 */
package com.beldevio.yh.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.movie.model.CinemaEntity;
import com.beldevio.yh.movie.model.MovieEntity;
import com.beldevio.yh.movie.model.MovieScheduleEntity;
import com.beldevio.yh.movie.model.SeatColumn;
import com.beldevio.yh.movie.model.SeatEntity;
import com.beldevio.yh.movie.model.SeatSection;
import com.beldevio.yh.movie.model.SeatSectionUnit;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.MovieSeatView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class MovieSelectSeatActivity extends MyBaseActivity {
    /**
     * The view fields down to loadingLayout are filled by ButterKnife.inject in onCreate and are
     * null before that call.
     */
    LinearLayout navBack;
    Toolbar toolbar;
    TextView barTitle;
    MovieSeatView seatView;
    TextView timeText;
    TextView dateText;
    TextView typeText;
    TextView langText;
    TextView nameText;
    RelativeLayout movieInfoLayout;
    TextView confirmText;
    LoadingFrameLayout loadingLayout;

    // 传递过来的参数
    MovieScheduleEntity schedule;
    MovieEntity movie;
    CinemaEntity cinema;
    /**
     * Defaults to 0 when the extra is absent. Unlike the three objects above, a missing value does
     * not close the screen.
     */
    int cityId;
    // 选择的座位
    ArrayList<SeatSectionUnit> selectedSeats;

    /**
     * Scans every row and column of the section and returns true at the first column whose type is
     * 1 or 2 and whose status is 0. A section with no such column returns false.
     */
    private Boolean hasAvailableSeat(SeatSection section) {
        for (int i = 0; i < section.rows.length; i++) {
            for (int j = 0; j < section.rows[i].columns.length; j++) {
                SeatColumn column = section.rows[i].columns[j];
                if ((column.type == 1 || column.type == 2) && column.status == 0)
                    return true;
            }
        }

        return false;
    }

    /**
     * Loads the seat map with a 20 second timeout. onStart shows the spinner and disables confirm,
     * and only success enables confirm again. Both error paths show a message in loadingLayout;
     * its retry button, set in showScheduleInfo, calls this method again.
     */
    private void loadSeats(int scheduleId) {
        createBtwVolley()
                .load("http://m.filmapp.example/cinema/schedule/getSeats")
                .method(Request.Method.GET)
                .setParam("schedule_id", scheduleId)
                .setTimeout(20000)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<SeatEntity>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onStart() {
                        loadingLayout.showLoading();
                        confirmText.setClickable(false);
                    }

                    @Override
                    public void onResponse(SeatEntity entity) {
                        loadingLayout.setLoading(false);
                        confirmText.setClickable(true);
                        // Confirm is enabled before showSeats because showSeats may disable it
                        // again when no seat is free. Reversing the two lines would leave a full
                        // hall confirmable.
                        showSeats(entity);
                    }

                    @Override
                    public void onBtwError(BtwRespError<SeatEntity> result) {
                        loadingLayout.showErrorMessage(result.errorMessage);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        loadingLayout.showErrorMessage(getString(2131624427));
                    }
                })
                .excute();
    }

    /**
     * Reads cinema and movie as well as the given entity, so those fields must be set first;
     * onCreate does that. showType values 0 to 3 each pick a label, and any other value hides the
     * type text.
     */
    private void showScheduleInfo(final MovieScheduleEntity entity) {
        barTitle.setText(cinema.name);
        nameText.setText(movie.name);
        langText.setText(entity.lang);
        switch (entity.showType) {
            case 0:
                typeText.setText(2131624247);
                break;

            case 1:
                typeText.setText(2131624248);
                break;

            case 2:
                typeText.setText(2131624249);
                break;

            case 3:
                typeText.setText(2131624250);
                break;

            default:
                typeText.setVisibility(View.GONE);
                break;
        }

        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfOut = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sdfTimeIn = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdfTimeOut = new SimpleDateFormat("HH:mm");
        String date = "";
        String time = "";
        // The date is parsed first, so a bad date skips the time as well and both texts stay
        // empty. A good date with a bad time shows only the date. For example, a time of 19:30:00
        // is shown as 19:30.
        try {
            date = sdfOut.format(sdfIn.parse(entity.date));
            time = sdfTimeOut.format(sdfTimeIn.parse(entity.time));
        } catch (ParseException e) {
            DLog.logError(Log.getStackTraceString(e));
        }
        dateText.setText(date);
        timeText.setText(time);

        // Login state is checked on every click, so logging in elsewhere takes effect without
        // rebuilding the listener.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 非登录状态下去登录
                if (LoginControl.getInstance(MovieSelectSeatActivity.this).isLoggedIn())
                    confirmSeats();
                else
                    openLogin();
            }
        });

        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSeats(schedule.id);
            }
        });

        // Opens the schedule chooser with the same cinema, movie and city plus the current
        // schedule id. This screen stays on the back stack.
        movieInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MovieSelectSeatActivity.this, MovieChooseScheduleActivity.class);
                intent.putExtra("key_cinema_entity", cinema);
                intent.putExtra("key_movie_entity", movie);
                intent.putExtra("key_city_id", cityId);
                intent.putExtra("key_schedule_id", schedule.id);
                startActivity(intent);
            }
        });
    }

    /**
     * With no sections, only a toast is shown: the seat view keeps its old map and gets no
     * listener. Otherwise only sections[0] is drawn, and a section with no free seat also disables
     * confirm.
     */
    private void showSeats(final SeatEntity entity) {
        if (entity.sections.length <= 0) {
            Toast.makeText(MovieSelectSeatActivity.this, getString(2131624342), Toast.LENGTH_SHORT).show();
        } else {
            seatView.setSeatMap(entity.hallName, entity.sections[0]);

            if (!hasAvailableSeat(entity.sections[0])) {
                Toast.makeText(MovieSelectSeatActivity.this, getString(2131624342), Toast.LENGTH_SHORT).show();
                confirmText.setClickable(false);
            }

            seatView.setOnSeatClickListener(new MovieSeatView.OnSeatClickListener() {
                @Override
                public Boolean onSeatSelect(int row, int col) {
                    // A fifth selection is refused with a toast and returns false. Each accepted
                    // entry keeps the view indices (row, col) for matching on deselect, and the
                    // section, row and column numbers from the seat data for the order.
                    if (selectedSeats.size() < 4) {
                        SeatSectionUnit unit = new SeatSectionUnit();
                        unit.col = col;
                        unit.row = row;
                        unit.sectionNo = entity.sections[0].sectionNo;
                        unit.colNo = entity.sections[0].rows[row].columns[col].colNo;
                        unit.rowNo = entity.sections[0].rows[row].rowNo;
                        selectedSeats.add(unit);
                        return true;
                    } else {
                        Toast.makeText(MovieSelectSeatActivity.this, getString(2131624696), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                @Override
                public Boolean onSeatDeselect(int row, int col) {
                    // Removes only the first entry matching both indices. It returns false when no
                    // entry matches.
                    for (Iterator<SeatSectionUnit> it = selectedSeats.iterator(); it.hasNext(); ) {
                        SeatSectionUnit unit = it.next();
                        if (unit.col == col && unit.row == row) {
                            it.remove();
                            return true;
                        }
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Clears the toolbar title, since barTitle shows the cinema name instead. The back area simply
     * finishes the activity.
     */
    private void setupToolbar() {
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(2131361826));
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    final void openLogin() {
        Intent intent = new Intent(this, LoginAndRegistActivity.class);
        startActivity(intent);
    }

    /**
     * An empty selection only shows a toast. Otherwise the order screen opens with the current
     * list.
     */
    final void confirmSeats() {
        if (!selectedSeats.isEmpty()) {
            openConfirmOrder();
        } else {
            Toast.makeText(MovieSelectSeatActivity.this, "请选择座位", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 30001 is the one onActivityResult checks. The seat list goes as a parcelable
     * list, so SeatSectionUnit must be Parcelable.
     */
    private void openConfirmOrder() {
        Intent intent = new Intent(this, MovieConfirmOrderActivity.class);
        intent.putExtra("key_movie_entity", movie);
        intent.putExtra("key_city_id", cityId);
        intent.putExtra("key_film_schedule", schedule);
        intent.putParcelableArrayListExtra("key_movie_choosed_seats", selectedSeats);
        intent.putExtra("key_cinema_entity", cinema);
        startActivityForResult(intent, 30001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 2001 for request 30001 resets the screen. Any other result keeps the current
        // selection and map.
        if (requestCode == 30001
                && resultCode == 2001) {
            // The selection is cleared before the reload so that old entries do not refer to seats
            // in the new map.
            selectedSeats.clear();
            loadSeats(schedule.id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903099);
        ButterKnife.inject(this);

        schedule = getIntent().getParcelableExtra("key_film_schedule");
        movie = getIntent().getParcelableExtra("key_movie_entity");
        cityId = getIntent().getIntExtra("key_city_id", 0);
        cinema = getIntent().getParcelableExtra("key_cinema_entity");
        // Missing screening, movie or cinema closes the screen. Returning skips the setup below,
        // which would dereference them.
        if (schedule == null || movie == null || cinema == null) {
            finish();
            return;
        }

        // The list must exist before loadSeats, because the seat listeners read it.
        selectedSeats = new ArrayList<>(3);

        // Toolbar, then header, then the seat request. showScheduleInfo also installs the retry
        // listener that the request's error path relies on.
        setupToolbar();
        showScheduleInfo(schedule);
        loadSeats(schedule.id);
    }
}
