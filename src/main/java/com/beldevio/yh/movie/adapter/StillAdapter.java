/*
 * Feeds a list widget with movie stills. setData replaces the backing lists, getView inflates or
 * recycles a row whose holder is bound through ButterKnife, and Picasso loads each still's picture
 * into it. Tapping any still collects every still URL in list order and opens the photo viewer at
 * the tapped index, so the viewer's index and the adapter's positions line up.
 */
package com.beldevio.yh.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.movie.activity.PhotoViewActivity;
import com.beldevio.yh.movie.model.MovieStill;
import com.beldevio.yh.movie.model.MovieVideo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StillAdapter extends BaseAdapter {

    ArrayList<MovieVideo> videos;
    private ArrayList<MovieStill> stills;
    private LayoutInflater inflater;
    private Context context;

    public StillAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        videos = new ArrayList<>();
        stills = new ArrayList<>();
    }

    /**
     * Both lists are cleared before the copies are added, so each call replaces the previous data
     * rather than appending to it.
     */
    public void setData(ArrayList<MovieStill> stills, ArrayList<MovieVideo> videos) {
        this.videos.clear();
        this.stills.clear();
        this.videos.addAll(videos);
        this.stills.addAll(stills);
        notifyDataSetChanged();
    }

    /**
     * Rows come from stills alone; the size of the videos list does not change the count.
     */
    @Override
    public int getCount() {
        return stills.size();
    }

    @Override
    public Object getItem(int position) {
        return stills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    /**
     * A recycled convertView already carries its StillViewHolder as its tag, so only new rows are
     * inflated and bound.
     */
    private View bindView(final int position, View convertView, ViewGroup parent) {
        StillViewHolder holder = null;
        View view;
        if (convertView == null) {
            view  = inflater.inflate(R.layout.item_still_content, parent,false);
            holder = new StillViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (StillViewHolder) view.getTag();
        }

        MovieStill still = (MovieStill) getItem(position);
        // A null or empty URL skips loading, cancels any pending load and shows the default image.
        if (!TextUtils.isEmpty(still.pictureUrl)) {
            Picasso.with(context).load(still.pictureUrl).placeholder(R.drawable.ic_favorite_shop_default_2).error(
                    R.drawable.ic_favorite_shop_default_2).fit().centerCrop().into(holder.stillImage);
        } else {
            Picasso.with(context).cancelRequest(holder.stillImage);
            holder.stillImage.setImageResource(R.drawable.ic_favorite_shop_default_2);
        }
        // The listener is set on every bind, not only on inflation, because a recycled view must
        // open the position it now shows; e.g. a row first shown at 0 and reused for 7 opens index
        // 7.
        holder.stillImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhotoViewer(position);
            }
        });
        return view;
    }

    /**
     * Builds the URL array in the same order as stills, so imagepos indexes straight into it; an
     * entry is null or empty when that still has no URL.
     */
    final void openPhotoViewer(int imagepos) {
        String[] pictureUrls = new String[stills.size()];
        int i = 0;
        for (MovieStill still : stills) {
            pictureUrls[i++] = still.pictureUrl;
        }
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // Starting an activity from a Context that is not an Activity requires the new-task flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_pic_urls", pictureUrls);
        intent.putExtra("key_pic_pos", imagepos);
        context.startActivity(intent);
    }

    // Views are bound by StillAdapter$StillViewHolder$$ViewInjector.
    static class StillViewHolder {
        ImageView stillImage;

        StillViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    // Views are bound by StillAdapter$VideoViewHolder$$ViewInjector.
    static class VideoViewHolder {
        ImageView videoImage;
        Button videoButton;
    }

}
