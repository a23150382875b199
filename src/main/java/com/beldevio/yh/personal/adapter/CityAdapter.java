/*
 * Adapts a list of City records for a ListView. The row at selectedPosition is drawn with a light
 * blue background and white text, and every other row in grey. setCities and setSelectedPosition
 * each change state and call notifyDataSetChanged so the list redraws. getView reuses rows through
 * a CityHolder kept as the view tag.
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
import com.beldevio.yh.personal.model.region.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private List<City> cities;
    private Context context;

    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made. setCities does
     * not reset it, and a value outside the list highlights no row.
     */
    private int selectedPosition;

    public CityAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();;
    }

    public void setCities(List<City> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHolder holder;

        if (convertView == null) {
            // Rows use the same travel_item_area layout and tv_name view as AreaAdapter.
            convertView = inflater.inflate(R.layout.travel_item_area, parent, false);
            holder = new CityHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }

        City city = cities.get(position);

        // Both branches set both colours because a recycled row may still carry the highlight from
        // another position.
        if (position == selectedPosition ) {
            holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.lighter_gray));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray));
        }

        holder.nameView.setText(city.regionName);

        return convertView;
    }

    private class CityHolder {
        TextView nameView;
    }
}
