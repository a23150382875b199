/*
 * Feeds movie posters and scores to a cover-flow widget. setMovies replaces the adapter's own copy
 * of the data and notifies the widget. The widget gets each item's view from getCoverFlowItem,
 * which reuses views through a ViewHolder kept in the view tag. Posters are loaded asynchronously
 * with Picasso, with a placeholder when a movie has no poster.
 */
package com.beldevio.yh.movie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.movie.model.MovieEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FilmGalleryAdapter extends FancyCoverFlowAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<MovieEntity> movies;

    public FilmGalleryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        movies = new ArrayList<MovieEntity>();
    }

    @Override
    public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new view is inflated only when none is offered for reuse; its holder goes into the tag
        // so later reuse skips the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_film_poster, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        final MovieEntity movie = movies.get(i);
        if (!TextUtils.isEmpty(movie.poster)) {
            Picasso.with(context)
                    .load(movie.poster)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.poster_placeholder)
                    .error(R.drawable.poster_placeholder)
                    .into(holder.poster);
        }
        else {
            // A recycled view may still have a pending load for an earlier movie; cancelling it
            // stops that image from later replacing the placeholder.
            Picasso.with(context).cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.poster_placeholder);
        }
        holder.score.setText(Float.toString(movie.score));

        return view;
    }

    /**
     * Copies the items into the adapter's own list, so a null argument throws, and later changes
     * to the caller's list are not seen until the next call.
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
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView poster;

        TextView score;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
