/*
 * Builds and manages hotel markers on a Baidu map and tracks which one is selected.
 * showHotelOverlays hands prepared marker options and the hotel list to the nested
 * LiOverlayManager, which stores the list in this object, adds the overlays, zooms to fit them and
 * receives marker clicks. Each marker carries its hotel's id in its period field, and a click uses
 * that id to find the hotel, restore the previously selected marker's icon and redraw the clicked
 * one. In bitmap mode, icons are drawn at runtime with price and star text by drawPriceBitmap,
 * using the text size from setTextSize; otherwise fixed drawables are used.
 */
package com.beldevio.yh.travel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.beldevio.yh.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OverlayUtils  {

    /**
     * The marker and hotel currently shown as selected. addHotelMarker sets them for a hotel
     * already flagged isSelect, and a marker click sets them too; refreshMarkerIcon uses both to
     * redraw the previous selection.
     */
    Marker selectedMarker;
    HotelInfoResult selectedResult;
    private Context context;
    private Paint rightPaint;
    private Paint centerPaint;
    /**
     * When true, icons are price bitmaps drawn by drawPriceBitmap; when false, fixed drawables are
     * used. Changing it does not redraw markers already on the map.
     */
    boolean bitmapMode;
    /**
     * Hotels that markers are matched against by id. LiOverlayManager's constructor replaces this
     * list with the one passed to showHotelOverlays.
     */
    List<HotelInfoResult> hotels = new ArrayList<HotelInfoResult>();

    public OverlayUtils(Context mContext) {
        this.context = mContext;
        // Both paints draw white anti-aliased text. The right-aligned one draws the currency unit
        // so that it ends at the price's left edge, and the centred one draws the price and the
        // star label.
        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setColor(Color.WHITE);
        rightPaint.setTextAlign(Paint.Align.RIGHT);
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.WHITE);
        centerPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static void clearMap(BaiduMap baiduMap) {
        baiduMap.clear();
    }

    private void refreshMarkerIcon(Marker marker, HotelInfoResult hotelInfoResult) {
        for (HotelInfoResult hotel : hotels) {
            if (hotelInfoResult.getId() == marker.getPeriod()) {
                hotel.isSelect = false;
            }
        }
        // Restores the unselected look: the unselected price bitmap in bitmap mode, otherwise the
        // plain bound icon.
        marker.setIcon(bitmapMode ? BitmapDescriptorFactory.fromBitmap(drawPriceBitmap(hotelInfoResult,
                R.drawable.hotel_price_icon_unt)) : BitmapDescriptorFactory.fromResource(R.drawable.hotel_bound_icon));
    }

    /** 求经度中值（最小与最大经度的平均值）*/
    public double midLongitude(ArrayList<HotelInfoResult> iii) {
        // Longitudes of 0 or below are left out. For example, 116.2, 116.6 and 0 give (116.2 +
        // 116.6) / 2 = 116.4, and a list with no positive value gives 0.
        List<Double> test = new ArrayList<>();
        for(int i = 0;i<iii.size();i++){
            if (iii.get(i).getLng()>0){
                test.add(iii.get(i).getLng());
            }
        }
        Collections.sort(test);
        if (test.isEmpty()) {
            return 0;
        }
        double smallest = test.get(0);
        double largest = test.get(test.size() - 1);
        return (smallest + largest) / 2;
    }


    /** 在图标上绘制价格、星级和货币单位 */
    public Bitmap drawPriceBitmap(HotelInfoResult hotelInfoResult, int src) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), src);
        String item1 =  context.getString(R.string.yuan);
        int itemWidth = DensityUtil.getTextWidth(rightPaint, item1);
        String item2="";
        // A star value of 0 reuses the one-star label, and a value outside 0 to 5 leaves the label
        // empty.
        switch (hotelInfoResult.getStar()){
            case 0:
                item2 = context.getString(R.string.tag_star_one);
                break;
            case 1:
                item2 = context.getString(R.string.tag_star_one);
                break;
            case 2:
                item2 = context.getString(R.string.tag_star_two);
                break;
            case 3:
                item2 = context.getString(R.string.tag_star_three);
                break;
            case 4:
                item2 = context.getString(R.string.tag_star_four);
                break;
            case 5:
                item2 = context.getString(R.string.tag_star_five);
                break;
        }
        String text3 = String.valueOf(hotelInfoResult.getPrice() / 100);
        int priceWidth = DensityUtil.getTextWidth(centerPaint, text3);
        // Decoded resources are immutable, so the copy to a mutable ARGB_8888 bitmap is what lets
        // the Canvas draw on it. A new bitmap is made on every call.
        Bitmap bt = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        Bitmap bit = bt.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas(bit);
        // The int divisions happen before the float conversion. With a 120 px wide icon and a unit
        // 15 px wide, x = 60 + 7 = 67. The price is centred at x, the star label goes below it,
        // and the unit is right-aligned to end at the price's left edge.
        float x = bit.getWidth() / 2 + itemWidth / 2;
        float y = bit.getHeight() / 2 - itemWidth / 2;
        c.drawText(text3, x, y, centerPaint);
        c.drawText(item2, x - 5, y + priceWidth / 2 + 5, centerPaint);
        c.drawText(item1, x - priceWidth / 2, y, rightPaint);
        return bit;
    }

    /** 在地图中添加酒店指示图标*/
    public Marker addHotelMarker(BaiduMap baiduMap, HotelInfoResult hotelInfoResult) {
        BitmapDescriptor mCurrentMarker = null;
        if (bitmapMode){
            if(hotelInfoResult.isSelect) {
                mCurrentMarker = BitmapDescriptorFactory.fromBitmap(drawPriceBitmap(hotelInfoResult,R.drawable.hotel_price_icon));
            }else{
                mCurrentMarker = BitmapDescriptorFactory.fromBitmap(drawPriceBitmap(hotelInfoResult,R.drawable.hotel_price_icon_unt));
            }
        } else {
            if (hotelInfoResult.isSelect) {
                mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.hotel_add_bound_icon);
            }else {
                mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.hotel_bound_icon);
            }
        }
        // The hotel id is stored as the marker's period so that onMarkerClick can find the hotel
        // again.
        OverlayOptions overlayOptions = new MarkerOptions().position(new LatLng(hotelInfoResult.getLat(), hotelInfoResult.getLng())).icon(mCurrentMarker).period(hotelInfoResult.getId()).draggable(false);
        Marker marker = (Marker) baiduMap.addOverlay(overlayOptions);
        if (hotelInfoResult.isSelect){
            selectedMarker = marker;
            selectedResult = hotelInfoResult;
        }
        return marker;
    }

    public void setTextSize(int fontSize) {
        // The currency unit is drawn at two thirds of the price size; for example, 36 gives 24.
        rightPaint.setTextSize(((float) fontSize) / 3 * 2);
        centerPaint.setTextSize(fontSize);
    }

    /**
     * The order of the calls matters. Options must be set before addToMap, which adds whatever
     * getOverlayOptions returns, and zoomToSpan runs last so the view fits the markers that were
     * just added.
     */
    public void showHotelOverlays(BaiduMap baiduMap,  ArrayList<OverlayOptions> overlayOptions,ArrayList<HotelInfoResult> hotelCity) {
        // 添加各点坐标
        // 多图层管理
        LiOverlayManager liOverlayManager = new LiOverlayManager(this,baiduMap, hotelCity);
        // 设置OverlayOptions集合
        liOverlayManager.setOverlayOptions(overlayOptions);
        // 设置makerClickListener
        baiduMap.setOnMarkerClickListener(liOverlayManager);
        // 添加图层
        liOverlayManager.addToMap();
        // 当所有点都在视野范围内
        liOverlayManager.zoomToSpan();
    }


    /**
     * 多图层管理内部类，管理多个图层
     */
    public static class LiOverlayManager extends OverlayManager {

        private List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
        private BaiduMap baiduMap;
        /**
         * The OverlayUtils whose selection state, hotel list and bitmap mode the click handler
         * reads and changes.
         */
        final OverlayUtils owner;

        public LiOverlayManager(OverlayUtils owner,BaiduMap baiduMap, ArrayList<HotelInfoResult> hotelCity) {
            super(baiduMap);
            this.owner = owner;
            this.baiduMap = baiduMap;
            // Replaces the owner's hotel list, so clicks are matched against the hotels of the
            // latest showHotelOverlays call.
            owner.hotels= hotelCity;
        }

        public void setOverlayOptions(List<OverlayOptions> overlayOptions) {
            this.overlayOptions = overlayOptions;
        }

        // 返回要添加到地图上的覆盖物集合
        @Override
        public List<OverlayOptions> getOverlayOptions() {
            return overlayOptions;
        }

        @Override
        public boolean onMarkerClick(final Marker marker) {
            // Markers titled location or operation are consumed without changing the selection.
            if (!TextUtils.isEmpty(marker.getTitle()) && (marker.getTitle().equals("location") || marker.getTitle().equals("operation"))) {
                return true;
            }
            // Restores the previous selection's icon before the clicked marker becomes the
            // selection.
            if (owner.selectedMarker!=null){
                owner.refreshMarkerIcon(owner.selectedMarker,owner.selectedResult);
            }
            owner.selectedMarker = marker;
            HotelInfoResult data = null;
            // Compares the marker's period with each hotel id and marks the match as selected. The
            // loop does not stop at the first match, so with duplicate ids the last one wins.
            for (HotelInfoResult hotel : owner.hotels) {
                if (hotel.getId() == marker.getPeriod()) {
                    data = hotel;
                    owner.selectedResult = hotel;
                    hotel.isSelect = true;
                }
            }
            // 更新marker图标
            marker.setIcon(owner.bitmapMode ? BitmapDescriptorFactory.fromBitmap(owner.drawPriceBitmap(data,R.drawable.hotel_price_icon))
                    : BitmapDescriptorFactory.fromResource(R.drawable.hotel_add_bound_icon));

            baiduMap.hideInfoWindow();
            return true;
        }

    }

    public void setBitmapMode(boolean mode) {
        bitmapMode = mode;
    }

    /** 求纬度中值（最小与最大纬度的平均值）*/
    public double midLatitude(ArrayList<HotelInfoResult> iii) {
        // Uses the same rule as midLongitude: latitudes of 0 or below are dropped. For example,
        // 30.0, 31.0 and -5 give 30.5, and a list with no positive latitude gives 0.
        List<Double> test = new ArrayList<>();
        for(int i = 0;i<iii.size();i++){
            if (iii.get(i).getLat()>0){
            test.add(iii.get(i).getLat());}
        }
        Collections.sort(test);
        if (test.isEmpty()) {
            return 0;
        }
        double smallest = test.get(0);
        double largest = test.get(test.size() - 1);
        return (smallest + largest) / 2;
    }
}
