/*
 * Feeds a sticky-header ListView with hotels and groups rows under one header per city.
 * getHeaderId returns cityID, and getHeaderView labels the header with the first letter of
 * cityNamePy plus cityName. getView inflates or reuses a t_list_item row, and bindHotelView fills
 * it with the name, star label, score, prices, distance, facility icons, location and image.
 * setHotels replaces the list and addHotels appends to it, and both trigger a redraw. The
 * sourceType given at construction only decides whether the VIP label may appear.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The sticky-header library shares one header among adjacent rows with the same header id, so
 * hotels need to arrive ordered by city to get one header per city.
 */
public class HotelCollectionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List<HotelInfoResult> hotels;
    private Context context;
    private int selectedIndex = 0;
    private LayoutInflater inflater;
    /**
     * Read only in bindHotelView, where 3 is the one value that allows the VIP label.
     */
    private int sourceType;

    public HotelCollectionAdapter(Context context, int sourceType) {
        this.context = context;
        this.sourceType = sourceType;
        inflater = LayoutInflater.from(context);
        hotels = new ArrayList<>();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeadViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.header_detail_info, parent, false);
            holder = new HeadViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }

        // Needs a non-empty cityNamePy. For cityNamePy "shanghai" and cityName 上海, the text passed
        // to t_title_city is s－上海, joined by a full-width dash.
        char py = hotels.get(position).cityNamePy.charAt(0);
        String cityName = hotels.get(position).cityName;

        holder.titleView.setText(String.format(context.getResources().getString(R.string.t_title_city), py + "－" + cityName));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return hotels.get(position).cityID;
    }

    public void setHotels(List<HotelInfoResult> hotels) {
        this.hotels.clear();
        this.hotels.addAll(hotels);
        notifyDataSetChanged();;
    }

    /**
     * Appends without clearing, so existing rows keep their positions and headers.
     */
    public void addHotels(List<HotelInfoResult> hotels) {
        this.hotels.addAll(hotels);
        notifyDataSetChanged();;
    }

    @Override
    public int getCount() {
        return hotels.size();
    }

    @Override
    public Object getItem(int position) {
        return hotels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so they stay stable only while rows are appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.t_list_item, null);
            holder = new ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.t_hotel_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.hotel_price_right_away);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.hotel_price);
            // setFlags replaces every paint flag with strike-through, which is why anti-aliasing
            // is turned back on next. This runs once per inflated row, and recycled rows keep it.
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPriceView.getPaint().setAntiAlias(true);
            holder.distanceView = (TextView) convertView.findViewById(R.id.hotel_distance);
            holder.locationView = (TextView) convertView.findViewById(R.id.hotel_location);
            holder.starView = (TextView) convertView.findViewById(R.id.star);
            holder.scoreView = (TextView) convertView.findViewById(R.id.t_hotel_rating_score);

            holder.image = (ImageView) convertView.findViewById(R.id.hotel_image);

            holder.facilityIcon1 = (ImageView) convertView.findViewById(R.id.order_wifi);
            holder.facilityIcon2 = (ImageView) convertView.findViewById(R.id.park);
            holder.facilityIcon3 = (ImageView) convertView.findViewById(R.id.order_invoice);
            holder.facilityIcon4 = (ImageView) convertView.findViewById(R.id.order_air_conditioning);
            holder.extraIcon = (ImageView) convertView.findViewById(R.id.travel_icon);
            holder.rebateIcon = (ImageView) convertView.findViewById(R.id.rebate_icon);

            holder.vipView = (TextView) convertView.findViewById(R.id.t_hotel_vip_only);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HotelInfoResult hotelInfoResult = hotels.get(position);
        bindHotelView(holder, hotelInfoResult);

        return convertView;
    }

    private void bindHotelView(ViewHolder holder, HotelInfoResult result) {
        holder.nameView.setText(result.getName());
        // Stars 0 and 1 share the same label; each value from 2 to 5 gets its own label.
        switch (result.getStar()) {
            case 0:
                holder.starView.setText("经济型酒店");
                break;
            case 1:
                holder.starView.setText("经济型酒店");
                break;
            case 2:
                holder.starView.setText("二星酒店");
                break;
            case 3:
                holder.starView.setText("三星酒店");
                break;
            case 4:
                holder.starView.setText("四星酒店");
                break;
            case 5:
                holder.starView.setText("五星酒店");
                break;
        }
        // The VIP label shows only when vipHotel is 1 and the adapter was built with sourceType 3;
        // otherwise it is hidden.
        if (result.vipHotel == 1 && sourceType == 3) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }
        // Score is kept in tenths: 45 becomes 4.5 in hotel_rating_score, while 0 shows the
        // no-score text instead.
        if (result.getScore() == 0) {
            holder.scoreView.setText("暂无评分");
        } else {
            holder.scoreView.setText(String.format(
                    context.getResources().getString(R.string.hotel_rating_score),
                    result.getScore() / 10.0 + ""));
        }

        if (result.getPrice() == result.getVipPrice()) {
            //酒店房型价格等于会员价，则显示酒店价格，无中划线的原价
            holder.priceView.setText(String.format(context.getResources().getString(R.string.t_currency),
                    result.getPrice() / 100));
            // Clearing matters because the row may be recycled from a hotel whose struck-through
            // price was set.
            holder.originalPriceView.setText("");
        } else {
            // Both amounts are divided by 100 before formatting, so a price of 29900 with a VIP
            // price of 25900 shows 299 struck through next to 259.
            holder.originalPriceView.setText(String.format(context.getResources().getString(R.string.t_currency),
                    result.getPrice() / 100));
            holder.priceView.setText(String.format(context.getResources().getString(R.string.t_currency),
                    result.getVipPrice() / 100));
        }

        // A zero or negative distance hides the view; a positive one is formatted by
        // StringUtil.formatDistance.
        if (result.getDistance() > 0) {
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.distanceView.setText(StringUtil.formatDistance(result.getDistance()));
        } else {
            holder.distanceView.setVisibility(View.GONE);
        }

        if (result.getRebate()) {
            holder.rebateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rebateIcon.setVisibility(View.GONE);
        }

        // Facility is a comma-separated list of codes matched as whole tokens, so "14,11" shows
        // icons 3 and 4 but not icon 1. Codes 1, 5, 14 and 11 drive the views with ids order_wifi,
        // park, order_invoice and order_air_conditioning.
        if (!TextUtils.isEmpty(result.getFacility())) {
            List<String> facilities = Arrays.asList(result.getFacility().split(","));

            if (facilities.contains("1")) {
                holder.facilityIcon1.setVisibility(View.VISIBLE);
            } else {
                holder.facilityIcon1.setVisibility(View.GONE);
            }

            if (facilities.contains("5")) {
                holder.facilityIcon2.setVisibility(View.VISIBLE);
            } else {
                holder.facilityIcon2.setVisibility(View.GONE);
            }

            if (facilities.contains("14")) {
                holder.facilityIcon3.setVisibility(View.VISIBLE);
            } else {
                holder.facilityIcon3.setVisibility(View.GONE);
            }

            if (facilities.contains("11")) {
                holder.facilityIcon4.setVisibility(View.VISIBLE);
            } else {
                holder.facilityIcon4.setVisibility(View.GONE);
            }

        } else {
            // With no facility string, all four icons are hidden so a recycled row shows none.
            holder.facilityIcon1.setVisibility(View.GONE);
            holder.facilityIcon2.setVisibility(View.GONE);
            holder.facilityIcon3.setVisibility(View.GONE);
            holder.facilityIcon4.setVisibility(View.GONE);
        }

        // zoneName is used when present, with districtName as the fallback.
        if (TextUtils.isEmpty(result.zoneName)) {
            holder.locationView.setText(result.districtName);
        } else {
            holder.locationView.setText(result.zoneName);
        }

        if (TextUtils.isEmpty(result.getImage())) {
            // Cancelling first stops a still-running load for the row's previous hotel from
            // replacing the default image later.
            Picasso.with(context.getApplicationContext()).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.defalut_img);
        } else {
            // The default image shows while loading and on failure; fit and centerCrop size the
            // picture to the ImageView.
            Picasso.with(context.getApplicationContext()).load(result.getImage()).placeholder(R.drawable.defalut_img).error(R.drawable.defalut_img).centerCrop().fit().into(holder.image);
        }
    }

    /**
     * Holds the header's title view, bound by ButterKnife from header_content.
     */
    class HeadViewHolder {

        @InjectView(R.id.header_content)
        TextView titleView;

        public HeadViewHolder(View itemView) {
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Caches each row's child views once at inflation so binding does no lookups.
     */
    private class ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView originalPriceView;
        TextView distanceView;
        TextView locationView;
        TextView starView;
        TextView scoreView;
        ImageView image;
        ImageView facilityIcon1;
        ImageView facilityIcon2;
        ImageView facilityIcon3;
        ImageView facilityIcon4;
        ImageView extraIcon;
        ImageView rebateIcon;
        TextView vipView;
    }
}
