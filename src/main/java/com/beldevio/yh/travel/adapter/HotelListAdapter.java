/*
 * Turns a list of HotelInfoResult into list rows. setData or appendData fills the shared hotels
 * list and notifies the view, which then calls getCount and getView to bind one hotel to a
 * recycled or newly inflated hotel_view_layout row. Every row field is set on each call, in both
 * the shown and the hidden case, because a recycled row still carries the values of the hotel it
 * last showed. Prices arrive in fen and show in whole yuan, the score arrives times ten, and
 * facility codes choose which icons appear.
 */
package com.beldevio.yh.travel.adapter;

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

/**
 * Rows of hotels for HotelListActivity and RimHotelListAct (written from its callers), bound like
 * HotelDetailAct.createHotelItemView on the same row layout hotel_view_layout. The VIP tag shows
 * for a VIP hotel when the account level is 3.
 */
public class HotelListAdapter extends BaseAdapter {
    private Context context;
    private int accountLevel;
    /**
     * Public and read by getCount, getItem and getView; a change made to it from outside shows
     * only after notifyDataSetChanged.
     */
    public List<HotelInfoResult> hotels = new ArrayList<HotelInfoResult>();

    public HotelListAdapter(Context context, int accountLevel) {
        this.context = context;
        this.accountLevel = accountLevel;
    }

    /**
     * Replaces the whole list; data must not be null, since ArrayList.addAll throws on null.
     */
    public void setData(ArrayList<HotelInfoResult> data) {
        hotels.clear();
        hotels.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds rows after those already shown, so existing positions stay the same.
     */
    public void appendData(ArrayList<HotelInfoResult> data) {
        hotels.addAll(data);
        notifyDataSetChanged();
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
        // The position doubles as the id, so an id points at a different hotel once the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_view_layout, parent, false);
        }
        HotelInfoResult hotel = hotels.get(position);
        ((TextView) convertView.findViewById(R.id.hotel_item_name)).setText(hotel.getName());
        TextView realPriceView = (TextView) convertView.findViewById(R.id.hotel_real_price);
        TextView orgPriceView = (TextView) convertView.findViewById(R.id.hotel_org_price);
        // setFlags replaces the paint's whole flag set, so anti-aliasing has to be turned back on
        // right after the strike-through.
        orgPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orgPriceView.getPaint().setAntiAlias(true);
        String priceFormat = context.getResources().getString(R.string.hotel_price_dian);
        // Integer division drops the fen, so 12999 shows as 129. With equal prices only one is
        // shown and the crossed-out text is cleared; otherwise the normal price is crossed out and
        // the VIP price shown.
        if (hotel.getPrice() == hotel.getVipPrice()) {
            realPriceView.setText(String.format(priceFormat, hotel.getPrice() / 100));
            orgPriceView.setText("");
        } else {
            orgPriceView.setText(String.format(priceFormat, hotel.getPrice() / 100));
            realPriceView.setText(String.format(priceFormat, hotel.getVipPrice() / 100));
        }

        // The star value is the index, and 0 and 1 share a label. A value outside 0-5 leaves the
        // label empty instead of throwing.
        String[] starNames = {"经济型酒店", "经济型酒店", "二星酒店", "三星酒店", "四星酒店", "五星酒店"};
        TextView starView = (TextView) convertView.findViewById(R.id.sd_label);
        starView.setText(hotel.getStar() >= 0 && hotel.getStar() < starNames.length
                ? starNames[hotel.getStar()] : "");
        convertView.findViewById(R.id.vip_tag_label).setVisibility(
                hotel.vipHotel == 1 && accountLevel == 3 ? View.VISIBLE : View.GONE);

        TextView scoreView = (TextView) convertView.findViewById(R.id.hotel_score_label);
        // A score of 0 gets a fixed text. Any other score is divided as a double, so 45 becomes
        // "4.5" before it is passed to the format.
        if (hotel.getScore() == 0) {
            scoreView.setText("暂无评分");
        } else {
            scoreView.setText(String.format(context.getResources().getString(R.string.hotel_list_score),
                    (double) hotel.getScore() / 10 + ""));
        }

        TextView distanceView = (TextView) convertView.findViewById(R.id.distance_tag_label);
        if (hotel.getDistance() > 0) {
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(StringUtil.formatDistance(hotel.getDistance()));
        } else {
            distanceView.setVisibility(View.GONE);
        }
        convertView.findViewById(R.id.iv_lable_muil).setVisibility(hotel.getRebate() ? View.VISIBLE : View.GONE);

        // Codes are compared as whole tokens. For "1,11", codes 1 and 11 match and code 5 does
        // not, so the hotel_wifi and iv_lable_share icons show while the others hide. An empty or
        // null facility hides all four icons.
        List<String> facilities = TextUtils.isEmpty(hotel.getFacility())
                ? new ArrayList<String>() : Arrays.asList(hotel.getFacility().split(","));
        convertView.findViewById(R.id.hotel_wifi).setVisibility(facilities.contains("1") ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.hotel_car).setVisibility(facilities.contains("5") ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.hotel_breakfast).setVisibility(
                facilities.contains("14") ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.iv_lable_share).setVisibility(
                facilities.contains("11") ? View.VISIBLE : View.GONE);

        ((TextView) convertView.findViewById(R.id.hotel_location_area_view)).setText(
                TextUtils.isEmpty(hotel.zoneName) ? hotel.districtName : hotel.zoneName);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.hotel_big_picture);
        // Cancelling first keeps an earlier load for this recycled view from replacing the default
        // picture.
        if (TextUtils.isEmpty(hotel.getImage())) {
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.hotel_list_default);
        } else {
            // fit waits for the view's size and centerCrop fills it; the default picture shows
            // while loading and on failure.
            Picasso.with(context).load(hotel.getImage()).placeholder(R.drawable.hotel_list_default)
                    .error(R.drawable.hotel_list_default).centerCrop().fit().into(imageView);
        }
        return convertView;
    }
}
