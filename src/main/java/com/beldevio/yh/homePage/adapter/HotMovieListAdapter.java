/*
 * Supplies one row per movie to a list widget, reusing recycled row views through a holder kept in
 * each view's tag. The constructor reads the screen width once, and getView sizes both poster and
 * title to a quarter of it, so rows scale with the display. A movie with a non-empty poster URL
 * has its poster fetched by Picasso into the reused image view. A movie without one cancels any
 * pending request on that view and shows the default poster instead.
 */
package com.beldevio.yh.homePage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.movie.model.MovieEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HotMovieListAdapter extends BaseAdapter{
    private WindowManager windowManager;
    private Context context;
    List<MovieEntity> movies;
    private int screenWidth ;
    private int screenHeight;
    private int displayMode;
    private LayoutInflater inflater;
    Bitmap placeholder;
    /**
     * -1 matches no row index, so every row draws unselected until this holds a valid position.
     */
    private int selectedPosition = -1;
    public HotMovieListAdapter(Context context, List<MovieEntity> movies, int displayMode){
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        screenWidth  = windowManager.getDefaultDisplay().getWidth();
        screenHeight  = windowManager.getDefaultDisplay().getHeight();
        this.movies = movies;
        this.displayMode = displayMode;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.movies.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not the MovieEntity, so callers that
        // need the movie index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listitem_surrounding_film, null);
            holder.poster = (ImageView) convertView.findViewById(R.id.sf_image);
            holder.title = (TextView) convertView.findViewById(R.id.sf_title);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the state because a recycled view still carries the selection of the
        // row it showed before.
        if (position == selectedPosition){
            convertView.setSelected(true);
        }else{
            convertView.setSelected(false);
        }
        holder.title.setText(movies.get(position).name);
        // Resets the image before the new load so a reused view does not keep showing its previous
        // row's picture.
        holder.poster.setImageBitmap(placeholder);
        // 按屏幕宽度设置项目宽度
        ((RelativeLayout.LayoutParams) holder.poster.getLayoutParams()).width = screenWidth / 4;
        ((RelativeLayout.LayoutParams) holder.title.getLayoutParams()).width = screenWidth / 4;
        if(!TextUtils.isEmpty(movies.get(position).poster)){
            com.squareup.picasso.Picasso.with(this.context).load(movies.get(position).poster)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_default_poster)
                    .error(R.drawable.image_default_poster)
                    .into(holder.poster);
        } else {
            // A recycled view may still have a request pending from its earlier row; cancelling
            // stops that load from finishing later and replacing the default poster.
            Picasso.with(this.context).cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.image_default_poster);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView poster;
        TextView title;
    }
}
