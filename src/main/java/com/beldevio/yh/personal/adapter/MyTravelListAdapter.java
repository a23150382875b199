/*
 * Shows a list of trips in a ListView, each row with an icon for the goods type and a route
 * description. On the first trip of each calendar day the row also shows a day header, and trips
 * that started before today get a grey title. beginTime is in seconds and is multiplied by 1000L
 * before any use as milliseconds. Day headers come from comparing each trip with the one before
 * it, so trips from the same day must sit next to each other to share one header. Replacing,
 * extending and removing items each call notifyDataSetChanged themselves.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.personal.model.travel.TravelEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class MyTravelListAdapter extends BaseAdapter {

    private Context context;

    private List<TravelEntity> travels;

    private LayoutInflater inflater;

    public MyTravelListAdapter(Context context){
        this.context = context;
        travels = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns false past the end, true at index 0, and otherwise true when year or day-of-year
     * differs from the previous item. For example, trips at 23:50 and 00:10 of the next day differ
     * in DAY_OF_YEAR, so the second gets a header.
     */
    private Boolean isFirstOfDay(int position){
        if(position > travels.size()-1){
            return false;
        }
        if(position == 0){
            return true;
        }
        Calendar _d1 = Calendar.getInstance();
        // The int times 1000L is computed as a long, so large second counts don't overflow int.
        _d1.setTimeInMillis(travels.get(position).beginTime* 1000L);

        Calendar _d2 = Calendar.getInstance();
        _d2.setTimeInMillis(travels.get(position-1).beginTime* 1000L);

        return (_d1.get(Calendar.YEAR)!=_d2.get(Calendar.YEAR))||(_d1.get(Calendar.DAY_OF_YEAR)!=_d2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Compares year first, then day-of-year, against the current time. A trip later today returns
     * false, because only earlier days count.
     */
    private Boolean isBeforeToday(int beginTime){
        Calendar _d1 = Calendar.getInstance();
        _d1.setTimeInMillis(beginTime* 1000L);

        Calendar _d2 = Calendar.getInstance();
        if(_d1.get(Calendar.YEAR)<_d2.get(Calendar.YEAR)){
            return true;
        }else if(_d1.get(Calendar.YEAR) > _d2.get(Calendar.YEAR)){
            return false;
        }else {
            return _d1.get(Calendar.DAY_OF_YEAR)<_d2.get(Calendar.DAY_OF_YEAR);
        }
    }

    /**
     * Removes just the first trip with a matching orderId and redraws; if none matches, nothing
     * changes.
     */
    public void removeOrder(int orderId){
        Iterator<TravelEntity> iterator = travels.iterator();
        while (iterator.hasNext()){
            TravelEntity entity = iterator.next();
            if(entity.orderId == orderId){
                iterator.remove();
                this.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Copies into the adapter's own list, so later changes to the argument don't affect the rows.
     */
    public void setTravels(List<TravelEntity> travels) {
        this.travels.clear();
        this.travels.addAll(travels);
        this.notifyDataSetChanged();
    }

    /**
     * Mode 1 appends the new trips. Any other mode prepends: the current trips are added to the
     * end of the given list, and that list becomes the adapter's list.
     */
    public void addTravels(List<TravelEntity> travels, int mode) {
        if (mode == 1) {
            this.travels.addAll(travels);
        } else {
            travels.addAll(this.travels);
            this.travels = travels;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return travels.size();
    }

    @Override
    public Object getItem(int position) {
        return travels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.activity_my_travel_listitem,parent,false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_travel_goods_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_travel_title);
            holder.date = (TextView) convertView.findViewById(R.id.tv_travel_date);
            // Saves the layout's original title colors, so a recycled row can get them back after
            // showing a grey past trip.
            holder.titleColors = holder.title.getTextColors();
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        TravelEntity travelEntity = travels.get(position);
        holder.title.setText(travelEntity.travelRouteDesc);
        holder.date.setText(StringUtil.formatTime(travelEntity.beginTime*1000L));
        // 设置图标
        switch (travelEntity.goodsType){
            case 13: // 汽车票
                holder.icon.setImageResource(R.drawable.car_icon);
                break;
            case 20: // 机票
                holder.icon.setImageResource(R.drawable.plane_icon);
                break;
            case 50: // 门票
                holder.icon.setImageResource(R.drawable.ticket_icon);
                break;
            default:
                holder.icon.setImageResource(R.drawable.train_icon);
                break;
        }
        // The date view appears only as a day header; on the other rows it is GONE and takes no
        // space.
        if(isFirstOfDay(position)){
            holder.date.setVisibility(View.VISIBLE);
            DLog.logInfo(StringUtil.formatDay(travelEntity.beginTime*1000L));
            holder.date.setText(StringUtil.formatDay(travelEntity.beginTime* 1000L));
        }else {
            holder.date.setVisibility(View.GONE);
        }
        // Each branch sets a color, so a recycled row never keeps the grey from its previous trip.
        if(isBeforeToday(travelEntity.beginTime)){
            holder.title.setTextColor(context.getResources().getColor(R.color.grey_88));
        }else {
            holder.title.setTextColor(holder.titleColors);
        }
        return convertView;
    }

    static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView date;
        public ColorStateList titleColors;
    }
}
