/*
 * Backs a movie list whose rows show poster, name, numeric score, a star rating derived from the
 * score, and an optional status label or badge chosen by the movie's showType. setMovies swaps in
 * a fresh copy of the data and notifies the list, which then calls getView for each visible
 * position. getView reuses rows through a ViewHolder kept in the view tag and loads posters with
 * Picasso.
 */
package com.beldevio.yh.movie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.movie.model.MovieEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MovieIndexAdapter extends BaseAdapter {
    private Context context;
    private List<MovieEntity> movies;
    private LayoutInflater inflater;

    public MovieIndexAdapter(Context context) {
        this.context = context;
        movies = new ArrayList<MovieEntity>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list with a copy of the argument; a null list throws from addAll.
     */
    public void setMovies(List<MovieEntity> movies) {
        this.movies.clear();
        this.movies.addAll(movies);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int i) {
        return movies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever setMovies replaces or reorders the data.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up by id once per inflated row and cached in the holder; reused rows
        // read the holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_movie_index, viewGroup, false);
            holder = new ViewHolder();

            holder.poster = (ImageView)view.findViewById(R.id.iv_poster);
            holder.statusLabel = (TextView)view.findViewById(R.id.tv_status_label);
            holder.statusBadge = (TextView)view.findViewById(R.id.tv_status_badge);
            holder.scoreText = (TextView)view.findViewById(R.id.tv_score);
            holder.nameText = (TextView)view.findViewById(R.id.tv_name);
            holder.ratingBar = (RatingBar)view.findViewById(R.id.rb_score);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        final MovieEntity movie = movies.get(i);
        if (!TextUtils.isEmpty(movie.poster)) {
            Picasso.with(context).load(movie.poster).fit().centerCrop().placeholder(R.drawable.movie_index_poster_placeholder).error(R.drawable.movie_index_poster_placeholder).into(holder.poster);
        } else {
            // Cancelling any pending load for this recycled view keeps an earlier movie's poster
            // from arriving after the placeholder is set.
            Picasso.with(context).cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.movie_index_poster_placeholder);
        }

        // Every branch sets the visibility of both views because a recycled row may still show the
        // label or badge of its previous movie. Types 1 and 2 differ only in the label text, type
        // 3 shows the badge, and 0 or any other value hides both.
        switch (movie.showType) {
            case 0:
                holder.statusLabel.setVisibility(View.GONE);
                holder.statusBadge.setVisibility(View.GONE);
                break;

            case 1:
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.statusLabel.setText(R.string.movie_yx);
                holder.statusBadge.setVisibility(View.GONE);
                break;

            case 2:
                holder.statusLabel.setVisibility(View.VISIBLE);
                holder.statusLabel.setText(R.string.movie_ys);
                holder.statusBadge.setVisibility(View.GONE);
                break;

            case 3:
                holder.statusLabel.setVisibility(View.GONE);
                holder.statusBadge.setVisibility(View.VISIBLE);
                break;

            default:
                holder.statusLabel.setVisibility(View.GONE);
                holder.statusBadge.setVisibility(View.GONE);
                break;
        }

        holder.scoreText.setText(Float.toString(movie.score));
        holder.nameText.setText(movie.name);
        // The bar gets half the score, so a score of 8 fills four stars.
        holder.ratingBar.setRating(movie.score / 2);

        return view;
    }

    static class ViewHolder {
        public ImageView poster;
        public TextView statusLabel;
        public TextView statusBadge;
        public TextView scoreText;
        public TextView nameText;
        public RatingBar ratingBar;
    }
}
