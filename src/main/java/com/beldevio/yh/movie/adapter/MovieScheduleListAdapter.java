/*
 * Lists show times for one movie at one cinema. setData stores the schedules together with the
 * movie, city id and cinema that a click passes on, then notifies the list, and getView recycles
 * rows and hands each schedule to bindView. With selectedId 0 the list is for picking a show, and
 * rows starting more than 30 minutes from now open the seat-selection screen. With a nonzero
 * selectedId it only marks the matching schedule with a check icon.
 */
package com.beldevio.yh.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.movie.activity.MovieSelectSeatActivity;
import com.beldevio.yh.movie.model.CinemaEntity;
import com.beldevio.yh.movie.model.MovieEntity;
import com.beldevio.yh.movie.model.MovieScheduleEntity;
import com.beldevio.yh.utils.MovieUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MovieScheduleListAdapter extends BaseAdapter{
    /**
     * Parses the schedule's date and time joined by a space; shortTimeFormat renders the parsed
     * start and end as hours and minutes.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
    Context context;
    private List<MovieScheduleEntity> schedules;
    private LayoutInflater inflater;
    /**
     * Zero means nothing is preselected. Any other value is compared with schedule ids to place
     * the check icon, and it turns off click handling.
     */
    private int selectedId = 0;
    MovieEntity movie;
    int cityId;
    CinemaEntity cinema;

    public MovieScheduleListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        schedules = new ArrayList<MovieScheduleEntity>();
    }

    /**
     * Used for a list that only marks the schedule with this id as chosen.
     */
    public MovieScheduleListAdapter(Context context, int selectedId) {
        this(context);
        this.selectedId = selectedId;
    }

    private void bindView(ViewHolder holder, final MovieScheduleEntity schedule) {
        holder.langType.setText(schedule.lang + "/" + MovieUtils.getShowTypeName(context, schedule.showType));
        // The stored price is divided by 100 before it fills the price format string.
        holder.price.setText(context.getString(R.string.price_fmt, schedule.price / 100));
        holder.hall.setText(schedule.hallName);

        Date startTime;
        try {
            // If parsing fails, the raw time is shown and the end time is blanked. The row gets no
            // click listener and only its check icon is set.
            startTime = dateTimeFormat.parse(String.format("%1$s %2$s", schedule.date, schedule.time));
        } catch (ParseException ex) {
            holder.timeStart.setText(schedule.time);
            holder.timeEnd.setText("");
            holder.globalLayout.setOnClickListener(null);
            holder.checkedIcon.setVisibility(selectedId != 0 && selectedId == schedule.id ? View.VISIBLE : View.INVISIBLE);
            return;
        }

        Calendar startTimeCal = Calendar.getInstance();
        Calendar endTimeCal = Calendar.getInstance();

        startTimeCal.setTime(startTime);
        endTimeCal.setTime(startTime);

        // The end is the start plus duration minutes, so a show at 19:30:00 lasting 120 minutes
        // shows 19:30 and ends at 21:30.
        endTimeCal.add(Calendar.MINUTE, schedule.duration);

        holder.timeStart.setText(shortTimeFormat.format(startTime));
        holder.timeEnd.setText(context.getString(R.string.time_range, shortTimeFormat.format(endTimeCal.getTime())));

        if (selectedId == 0) {
            holder.checkedIcon.setVisibility(View.INVISIBLE);

            // Rows open the seat screen only while now plus 30 minutes is still before the start;
            // for a 20:00 show that holds at 19:29 and fails from 19:30 on.
            Calendar cutoffTime = Calendar.getInstance();
            cutoffTime.add(Calendar.MINUTE, 30);
            if (cutoffTime.before(startTimeCal)) {
                holder.globalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries the schedule plus the movie, city id and cinema last
                        // passed to setData, so setData has to run before a row is clicked for
                        // those extras to be set.
                        Intent intent = new Intent(MovieScheduleListAdapter.this.context, MovieSelectSeatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("key_film_schedule", schedule);
                        intent.putExtra("key_movie_entity", movie);
                        intent.putExtra("key_city_id", cityId);
                        intent.putExtra("key_cinema_entity", cinema);
                        MovieScheduleListAdapter.this.context.startActivity(intent);
                    }
                });
            } else {
                // recycled rows must not keep the listener of an earlier schedule
                holder.globalLayout.setOnClickListener(null);
            }
        } else if (selectedId == schedule.id) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The schedule list is copied, so a null list throws; movie, cityId and cinema are kept only
     * to be passed on when a row is clicked.
     */
    public void setData(List<MovieScheduleEntity> schedules, MovieEntity movie, int cityId, CinemaEntity cinema) {
        this.movie = movie;
        this.cityId = cityId;
        this.cinema = cinema;

        this.schedules.clear();
        this.schedules.addAll(schedules);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row's holder is created once, when its layout is inflated, and is read back from the
        // tag when the row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_movie_schedule, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final MovieScheduleEntity schedule = schedules.get(position);
        bindView(holder, schedule);

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout globalLayout;
        TextView timeStart;
        TextView timeEnd;
        TextView langType;
        TextView hall;
        TextView price;
        ImageView checkedIcon;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
