/*
 * Supplies one row per scenic spot to a list widget, reusing recycled row views through a holder
 * stored in each view's tag. The screen width is read once in the constructor, and getView sizes
 * image and title to five sixteenths of it, wider than the movie rows. The image address is built
 * from the spot's source value: either its base URL alone or the base URL joined with its image
 * path. Picasso loads the result with the travel default image as placeholder and on error.
 */
package com.beldevio.yh.homePage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.ScenicVO;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SurroundingScenicListAdapter extends BaseAdapter {
    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;
    private Context context;
    List<ScenicVO> scenics;
    private int displayMode;
    private LayoutInflater inflater;
    Bitmap placeholder;
    /**
     * -1 matches no row index, so all rows draw unselected until this is set to a real position.
     */
    private int selectedPosition = -1;
    public SurroundingScenicListAdapter(Context context, List<ScenicVO> scenics, int displayMode){
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        screenWidth  = windowManager.getDefaultDisplay().getWidth();
        screenHeight  = windowManager.getDefaultDisplay().getHeight();
        this.scenics = scenics;
        this.displayMode = displayMode;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return this.scenics.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the ScenicVO; callers index the
        // list to get the spot.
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
            convertView = inflater.inflate(R.layout.listitem_surrounding_scenic, null);
            holder.image = (ImageView) convertView.findViewById(R.id.ssi_image_rl);
            holder.title = (TextView) convertView.findViewById(R.id.ssi_title);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on both branches because a recycled view keeps the selection state of its earlier
        // row.
        if (position == selectedPosition){
            convertView.setSelected(true);
        }else{
            convertView.setSelected(false);
        }
        holder.title.setText(scenics.get(position).getName());
        // Clears the picture a reused view showed for its earlier row before the new load starts.
        holder.image.setImageBitmap(placeholder);
        // 按屏幕宽度设置项目宽度
        ((RelativeLayout.LayoutParams) holder.image.getLayoutParams()).width = screenWidth * 5 / 16;
        ((RelativeLayout.LayoutParams) holder.title.getLayoutParams()).width = screenWidth * 5 / 16;
        // Source 2 loads the base URL as the whole address; any other source joins base URL, "/"
        // and image path, so base "a" with path "b.jpg" gives "a/b.jpg".
        if(scenics.get(position).getSource()==2){
            com.squareup.picasso.Picasso.with(this.context).load(scenics.get(position).getImage_base_url())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_default_travel)
                    .error(R.drawable.image_default_travel)
                    .into(holder.image);
        }else{
            com.squareup.picasso.Picasso.with(this.context).load(scenics.get(position).getImage_base_url()+"/"+scenics.get(position).getImage_path())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.image_default_travel)
                    .error(R.drawable.image_default_travel)
                    .into(holder.image);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title;
    }
}
