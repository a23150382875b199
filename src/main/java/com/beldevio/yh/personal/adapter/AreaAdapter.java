/*
 * Adapts a list of Area records for a ListView and shows each regionName in a travel_item_area
 * row. setAreas replaces the contents and refreshes the list, and getView reuses recycled rows
 * through an AreaHolder stored as the view tag.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.personal.model.region.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private List<Area> areas;
    private Context context;

    private LayoutInflater inflater;
    private Resources resources;

    public AreaAdapter(Context context) {
        this.context = context;
        areas = new ArrayList<>();
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the view until setAreas is called again; a null list throws in addAll.
     */
    public void setAreas(List<Area> areas) {
        this.areas.clear();
        this.areas.addAll(areas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever setAreas changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaHolder holder;

        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.travel_item_area, parent, false);
            holder = new AreaHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (AreaHolder) convertView.getTag();
        }

        Area area = areas.get(position);
        holder.nameView.setText(area.regionName);

        return convertView;
    }

    private class AreaHolder {
        TextView nameView;
    }
}
