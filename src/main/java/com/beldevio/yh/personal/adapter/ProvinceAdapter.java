/*
 * Province list for a ListView with one highlighted row. The row at the selected position gets its
 * own background and text colors, and every other row is reset to the normal colors. selected
 * starts at 0, so the first province is highlighted until setSelected is called. setProvinces
 * copies the given list and redraws.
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
import com.beldevio.yh.personal.model.region.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

    private Context context;
    private Resources resources;
    private LayoutInflater inflater;

    private List<Province> provinces;
    /**
     * A list position; if it matches no row, nothing is highlighted.
     */
    private int selected;

    public ProvinceAdapter(Context context){
        this.context = context;
        this.provinces = new ArrayList<>();
        this.resources = context.getResources();
        // Gets the inflater from the system service, which works the same as LayoutInflater.from.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelected(int selected) {
        this.selected = selected;
        this.notifyDataSetChanged();
    }

    public void setProvinces(List<Province> provinces){
        this.provinces.clear();
        this.provinces.addAll(provinces);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.activity_location_listitem,parent,false);
            holder = new ProvinceHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_province_label);
            convertView.setTag(holder);
        }else {
            holder = (ProvinceHolder) convertView.getTag();
        }
        Province province = provinces.get(position);
        // Both branches set background and text color, so recycled rows never carry the highlight
        // over.
        if(position == selected){ // 本条目是选择的
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.bgofuncheck));
            holder.label.setTextColor(context.getResources().getColor(R.color.chosedcolor));
        }else {
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.bgofbtcolorp));
            holder.label.setTextColor(context.getResources().getColor(R.color.blackcolor));
        }
        holder.label.setText(province.regionName);
        return convertView;
    }

    /**
     * Caches the label view so reused rows skip findViewById.
     */
    class ProvinceHolder{
        TextView label;
    }
}
