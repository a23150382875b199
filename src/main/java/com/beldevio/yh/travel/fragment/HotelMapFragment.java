/*
 * Shows the hotels held by the hosting HotelListActivity as markers on a Baidu map, together with
 * a marker for the user's location and, once a destination name is known, a destination marker,
 * each with a text bubble. Coordinates, the hotel list, city title, destination name and account
 * level are all read from that activity, so the fragment works only inside it. onCreate prepares
 * OverlayUtils, and onCreateView then initialises the SDK, builds the views and binds listeners.
 * Map load and every finished camera move redraw the markers, with price bitmaps only above zoom
 * 14. Tapping a hotel marker fills a hotel card, and a long press moves the search point and
 * reverse-geocodes it into the destination name.
 */
package com.beldevio.yh.travel.fragment;

import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.travel.HotelListActivity;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.beldevio.yh.travel.util.OverlayUtils;
import com.beldevio.yh.utils.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 酒店地图页面
 */
public class HotelMapFragment extends MyBaseFragment {
    /**
     * Created by inflating the layout and must receive the fragment's pause, resume and destroy
     * calls, which the lifecycle methods below forward.
     */
    private MapView mapView = null;
    BaiduMap baiduMap;

    /**
     * Set in refreshMarkers to the activity's allHotels list by reference; marker clicks and
     * camera changes iterate it, so it must be assigned before either listener fires.
     */
    ArrayList<HotelInfoResult> hotelList;
    HotelInfoResult selectedHotel;

    OverlayUtils overlayUtils;
    /**
     * True when the last finished camera move ended above zoom 14; it chooses between price
     * bitmaps and the plain marker icon for hotels.
     */
    boolean showDetailedMarkers= false;

    /**
     * The location and destination markers carry the titles "location" and "operation"; the marker
     * click listener tells them apart from hotel markers by these titles.
     */
    Marker locationMarker;
    Marker operationMarker;
    Marker selectedMarker;

    InfoWindow locationInfoWindow;
    InfoWindow operationInfoWindow;

    /**
     * At most one reverse-geocode request is kept: a new request destroys the previous coder, and
     * the result callback and onDestroy release it.
     */
    GeoCoder geoCoder;
    /**
     * Pixel paddings for the location and destination bubbles, read in onCreateView before any
     * bubble is built.
     */
    int paddingH, paddingBottom;
    private boolean resumed=true;

    LatLngBounds.Builder boundsBuilder;
    RelativeLayout infoLayout;
    ImageView destinationLocateButton;
    TextView emptyHintText;

    private ImageView myLocationButton;
    private TextView hotelNameText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView distanceText;
    private TextView zoneText;
    private TextView starText;
    private TextView scoreText;
    private ImageView hotelImage;
    private ImageView facilityIcon1;
    private ImageView facilityIcon5;
    private ImageView facilityIcon14;
    private ImageView facilityIcon11;
    private ImageView promotionIcon;
    private ImageView rebateIcon;
    private TextView vipTagText;

    /**
     * Looks up every view the listeners and the hotel card use; it must run before bindListeners,
     * which attaches listeners to baiduMap and both locate buttons.
     */
    private void initViews(View container) {
        /*START MapView*/
        mapView = (MapView) container.findViewById(R.id.hotel_map_mapView);
        baiduMap = mapView.getMap();

        // The map starts centred on the activity's search point; zoom is left at the SDK default
        // until refreshMarkers animates the camera.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(((HotelListActivity)getActivity()).searchLatitude, ((HotelListActivity)getActivity()).searchLongitude));
        baiduMap.setMapStatus(mapStatusUpdate);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap.getUiSettings().setCompassEnabled(false);

        // Removes the MapView's child at index 1, so the view removed depends on the order in
        // which the SDK adds its children.
        mapView.removeViewAt(1);

        /*END MapView*/

        infoLayout=(RelativeLayout)container.findViewById(R.id.hotel_map_info_layout);
        emptyHintText=(TextView)container.findViewById(R.id.hotel_map_empty_hint);
        hotelNameText=(TextView)container.findViewById(R.id.hotel_list_name);
        priceText=(TextView)container.findViewById(R.id.hotel_list_price);
        originalPriceText=(TextView)container.findViewById(R.id.hotel_list_original_price);
        // setFlags replaces every paint flag with strike-through, so anti-aliasing has to be
        // switched back on afterwards; swapping these two lines would drop anti-aliasing.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.getPaint().setAntiAlias(true);
        distanceText=(TextView)container.findViewById(R.id.hotel_list_distance);
        zoneText=(TextView)container.findViewById(R.id.hotel_list_zone);
        starText=(TextView)container.findViewById(R.id.hotel_list_star);
        scoreText=(TextView)container.findViewById(R.id.hotel_list_score);

        destinationLocateButton = (ImageView) container.findViewById(R.id.destination_location_button);
        myLocationButton = (ImageView) container.findViewById(R.id.my_location_button);

        hotelImage=(ImageView)container.findViewById(R.id.hotel_list_image);

        facilityIcon1=(ImageView)container.findViewById(R.id.facility_1);
        facilityIcon5=(ImageView)container.findViewById(R.id.facility_5);
        facilityIcon14=(ImageView)container.findViewById(R.id.facility_14);
        vipTagText=(TextView)container.findViewById(R.id.hotel_list_vip_tag);
        facilityIcon11=(ImageView)container.findViewById(R.id.facility_11);

        promotionIcon=(ImageView)container.findViewById(R.id.hotel_list_promotion_icon);
        rebateIcon=(ImageView)container.findViewById(R.id.hotel_list_rebate_icon);
    }

    /**
     * 对地图中某个坐标进行反向地理编码
     */
    private void reverseGeocode(LatLng latLng) {
        // A pending request from an earlier long press is dropped, so only the newest point can
        // write the destination name.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                //获取地理编码结果
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                //获取反向地理编码结果
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // The reply arrives asynchronously, so it is ignored once the fragment is
                    // detached, where getActivity could no longer supply the HotelListActivity.
                    if (!isAdded())
                        return;

                    String address = result.getAddress();
                    if (TextUtils.isEmpty(address))
                        return;

                    // Storing the address as regionName makes later marker redraws add the
                    // destination marker and centre an empty result on the search point; the sort
                    // is switched to distance from that point.
                    DLog.logInfo(address);
                    ((HotelListActivity)getActivity()).regionName = address;
                    ((HotelListActivity)getActivity()).setSortType("distance");
                    destinationLocateButton.setVisibility(View.VISIBLE);
                    emptyHintText.setVisibility(View.GONE);
                }
                // A reply with an error or a null result skips the update above and only releases
                // the coder.
                geoCoder.destroy();
                geoCoder = null;
            }
        });
        // 发起反地理编码请求(经纬度->地址信息)
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    private void bindListeners() {
        //用户长按设定目标位置
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Vibration pattern in milliseconds: wait 0, vibrate 50, pause 100, vibrate 50;
                // the -1 repeat index plays it once.
                Vibrator mVibrator =(Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
                mVibrator.vibrate(new long[]{0, 50, 100, 50}, -1);
                //定值震动

                ((HotelListActivity)getActivity()).setSearchLocation(latLng.latitude, latLng.longitude);
                infoLayout.setVisibility(View.GONE);
                // The activity's search point is updated first, and the hotel card is hidden
                // because the selected hotel no longer matches that search; the destination name
                // follows later from the reverse-geocode reply.
                reverseGeocode(latLng);
                // The bounds builder restarts holding only the pressed point, replacing the search
                // point seeded in onCreate.
                boundsBuilder = new LatLngBounds.Builder();
                boundsBuilder.include(latLng);
            }
        });

        // Fires once the map has finished loading and draws the first set of hotel markers.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // refreshMarkers clears the map and then adds the location markers itself.
                refreshMarkers();
            }
        });

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                // Location and destination markers only open their bubbles; any other marker is
                // treated as a hotel marker.
                if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().equals("location")) {
                    baiduMap.showInfoWindow(locationInfoWindow);
                } else if (!TextUtils.isEmpty(marker.getTitle()) && marker.getTitle().equals("operation")) {
                    baiduMap.showInfoWindow(operationInfoWindow);
                } else {
                    // Hotel markers carry the hotel id in their period field, set in
                    // refreshMarkers; the loop does not stop at a match, so with duplicate ids the
                    // last matching hotel fills the card.
                    selectedMarker = marker;
                    for (HotelInfoResult hotel : hotelList) {
                        if (hotel.getId() == marker.getPeriod()) {
                            selectedHotel = hotel;
                            showHotelCard(hotel);
                        }
                    }
                }
                // Returning true consumes the click, so the SDK does not run its own marker-click
                // handling.
                return true;
            }
        });

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Restores the selected marker's icon to the one matching the current mode: a
                // price bitmap for selectedHotel when zoomed in, otherwise the plain marker.
                BitmapDescriptor descriptor;
                if (showDetailedMarkers) {
                    if (selectedHotel!=null) {
                        descriptor = BitmapDescriptorFactory.fromBitmap(overlayUtils.drawPriceBitmap(selectedHotel, R.drawable.ic_travel_list_location_bitmap));
                    } else {
                        descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_travel_list_location_bitmap);
                    }
                } else {
                    descriptor = BitmapDescriptorFactory.fromResource(R.drawable.travel_list_marker);
                }
                if (selectedMarker!=null)
                    selectedMarker.setIcon(descriptor);
                hideHotelCard();
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // After each finished camera move every overlay is cleared and redrawn, so the
                // bubbles can be re-anchored for the new zoom and the hotel icons switched to the
                // mode for that zoom.
                baiduMap.clear();
                BitmapDescriptor locationDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker);
                LatLng locationLatLng = new LatLng(((HotelListActivity)getActivity()).locationLatitude, ((HotelListActivity)getActivity()).locationLongitude);
                OverlayOptions locationOverlay = new MarkerOptions().position(locationLatLng).icon(locationDescriptor).title("location");
                locationMarker = (Marker) baiduMap.addOverlay(locationOverlay);
                TextView locationView = new TextView(getActivity().getApplicationContext());
                locationView.setGravity(Gravity.CENTER_HORIZONTAL);
                locationView.setBackgroundResource(R.drawable.travel_bubble_bg);
                locationView.setPadding(paddingH, paddingH, paddingH, paddingBottom);
                locationView.setText(String.format("我的位置\n%1$s", ((HotelListActivity) getActivity()).cityTitle));
                locationView.setTextColor(getResources().getColor(R.color.white_FFFFFF));

                LatLng ll= locationMarker.getPosition();
                Point p= baiduMap.getProjection().toScreenLocation(ll);
                // The marker position is moved 67 screen pixels up and converted back to a map
                // coordinate, so the bubble sits above the icon; the distance in map units depends
                // on the zoom, which is why it is recomputed after every move.
                p.y= p.y - 67;
                LatLng llInfo= baiduMap.getProjection().fromScreenLocation(p);
                // The third InfoWindow argument is the vertical offset passed to the SDK; here it
                // is 0 because the shift is already in llInfo.
                locationInfoWindow = new InfoWindow(locationView, llInfo, 0);

                if (!TextUtils.isEmpty(((HotelListActivity) getActivity()).regionName)) {
                    //显示目的地
                    BitmapDescriptor operationDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_destination_marker);
                    LatLng destinationLatLng = new LatLng(((HotelListActivity)getActivity()).searchLatitude, ((HotelListActivity)getActivity()).searchLongitude);
                    OverlayOptions destinationOverlay = new MarkerOptions().position(destinationLatLng).icon(operationDescriptor).title("operation");
                    operationMarker = (Marker) baiduMap.addOverlay(destinationOverlay);
                    TextView destinationView = new TextView(getActivity().getApplicationContext());
                    destinationView.setBackgroundResource(R.drawable.travel_bubble_bg);
                    destinationView.setGravity(Gravity.CENTER_HORIZONTAL);
                    destinationView.setPadding(paddingH, paddingH, paddingH, paddingBottom);
                    destinationView.setText(String.format("目的地\n%1$s", ((HotelListActivity) getActivity()).regionName));
                    destinationView.setTextColor(getResources().getColor(R.color.white_FFFFFF));

                    LatLng ll1= operationMarker.getPosition();
                    Point p1= baiduMap.getProjection().toScreenLocation(ll1);
                    p1.y= p1.y - 67;
                    LatLng llInfo1= baiduMap.getProjection().fromScreenLocation(p1);
                    // When a destination exists, its bubble is the one shown; the location bubble
                    // opens only when its marker is tapped.
                    operationInfoWindow = new InfoWindow(destinationView, llInfo1, 1);
                    baiduMap.showInfoWindow(operationInfoWindow);
                } else {
                    //显示我的位置
                    baiduMap.showInfoWindow(locationInfoWindow);
                }

                // Example: a move that ends at zoom 15 switches hotels to price bitmaps, and one
                // that ends at exactly 14 keeps plain markers.
                if(mapStatus.zoom > 14) {
                    showDetailedMarkers = true;
                } else {
                    showDetailedMarkers = false;
                }
                overlayUtils.setBitmapMode(showDetailedMarkers);

                // Hotels are added one at a time through OverlayUtils after the mode is set, so
                // each marker is drawn in the mode just chosen.
                for (HotelInfoResult hotel : hotelList) {
                    overlayUtils.addHotelMarker(baiduMap, hotel);
                }
            }
        });

        // Both locate buttons only animate the camera target and keep the current zoom; the
        // finished move then redraws the markers.
        destinationLocateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(((HotelListActivity) getActivity()).searchLatitude, ((HotelListActivity) getActivity()).searchLongitude))
                        .build());
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        });

        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(((HotelListActivity) getActivity()).locationLatitude, ((HotelListActivity) getActivity()).locationLongitude))
                        .build());
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        });
    }

    /**
     * Adds the location marker, its bubble and, when regionName is set, the destination marker and
     * bubble; refreshMarkers calls it last, after clearing the map.
     */
    final void showLocationMarkers() {
        BitmapDescriptor locationDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker);
        LatLng locationLatLng = new LatLng(((HotelListActivity)getActivity()).locationLatitude, ((HotelListActivity) getActivity()).locationLongitude);
        OverlayOptions locationOverlay = new MarkerOptions().position(locationLatLng).icon(locationDescriptor).title("location");
        locationMarker = (Marker) baiduMap.addOverlay(locationOverlay);
        TextView locationView = new TextView(getActivity().getApplicationContext());
        locationView.setGravity(Gravity.CENTER_HORIZONTAL);
        locationView.setBackgroundResource(R.drawable.travel_bubble_bg);
        locationView.setPadding(paddingH, paddingH, paddingH, paddingBottom);
        locationView.setText(String.format("我的位置\n%1$s", ((HotelListActivity) getActivity()).cityTitle));
        locationView.setTextColor(getResources().getColor(R.color.white_FFFFFF));

        LatLng ll = locationMarker.getPosition();
        // Without a projection no screen offset can be computed, so no bubble is built here and
        // locationInfoWindow keeps its previous value.
        if (baiduMap.getProjection()!=null) {
            Point p = baiduMap.getProjection().toScreenLocation(ll);
            p.y = p.y - 67;
            LatLng llInfo = baiduMap.getProjection().fromScreenLocation(p);
            // Unlike the camera-change redraw, this bubble gets a vertical offset of 60 on top of
            // the 67-pixel shift.
            locationInfoWindow = new InfoWindow(locationView, llInfo, 60);
        }

        if (!TextUtils.isEmpty(((HotelListActivity) getActivity()).regionName)) {
            //显示目的地
            BitmapDescriptor operationDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_destination_marker);
            LatLng destinationLatLng = new LatLng(((HotelListActivity) getActivity()).searchLatitude, ((HotelListActivity) getActivity()).searchLongitude);
            OverlayOptions destinationOverlay = new MarkerOptions().position(destinationLatLng).icon(operationDescriptor).title("operation");
            operationMarker = (Marker) baiduMap.addOverlay(destinationOverlay);
            TextView destinationView = new TextView(getActivity().getApplicationContext());
            destinationView.setBackgroundResource(R.drawable.travel_bubble_bg);
            destinationView.setGravity(Gravity.CENTER_HORIZONTAL);
            destinationView.setPadding(paddingH, paddingH, paddingH, paddingBottom);
            destinationView.setText(String.format("目的地\n%1$s", ((HotelListActivity) getActivity()).regionName));
            destinationView.setTextColor(getResources().getColor(R.color.white_FFFFFF));

            LatLng ll1= operationMarker.getPosition();
            if (baiduMap.getProjection()!=null) {
                Point p1= baiduMap.getProjection().toScreenLocation(ll1);
                p1.y= p1.y - 67;
                LatLng llInfo1= baiduMap.getProjection().fromScreenLocation(p1);
                operationInfoWindow = new InfoWindow(destinationView, llInfo1, 1);
                baiduMap.showInfoWindow(operationInfoWindow);
            }
        } else {
            //显示我的位置
            baiduMap.showInfoWindow(locationInfoWindow);
        }
    }

    /**
     * Opening the hotel detail is left to the activity, which receives only the hotel id.
     */
    public void openHotelDetail(HotelInfoResult hotelInfo) {
        ((HotelListActivity)getActivity()).loadHotelDetail(hotelInfo.getId());
    }

    /**
     * Fills the hotel card from one hotel; every view is set on each call, so values from an
     * earlier hotel do not remain, except for the star label in the case noted below.
     */
    public void showHotelCard(final HotelInfoResult hotel) {
        infoLayout.setVisibility(View.VISIBLE);
        hotelNameText.setText(hotel.getName());
        // Prices are divided by 100 before formatting, so 25800 shows as 258; when the VIP price
        // differs, the regular price moves to the struck-through field and the VIP price takes the
        // main field.
        if (hotel.getPrice() == hotel.getVipPrice()) {
            priceText.setText(String.format(getResources().getString(R.string.hotel_list_price), hotel.getPrice() / 100));
            originalPriceText.setText("");
        } else {
            originalPriceText.setText(String.format(getResources().getString(R.string.hotel_list_price), hotel.getPrice() / 100));
            priceText.setText(String.format(getResources().getString(R.string.hotel_list_price), hotel.getVipPrice() / 100));
        }

        // The VIP tag appears only when the hotel is flagged 1 and the activity's account level is
        // exactly 3.
        if (hotel.vipHotel==1 && ((HotelListActivity) getActivity()).accountLevel == 3) {
            // 可享受VIP酒店价格
            vipTagText.setVisibility(View.VISIBLE);
        } else {
            vipTagText.setVisibility(View.GONE);
        }

        // Star values 0 and 1 both show the economy label; any value outside 0 to 5 matches no
        // case and leaves the previous card's text.
        switch (hotel.getStar()) {
            case 0:
                starText.setText("经济型");
                break;
            case 1:
                starText.setText("经济型");
                break;
            case 2:
                starText.setText("二星");
                break;
            case 3:
                starText.setText("三星");
                break;
            case 4:
                starText.setText("四星");
                break;
            case 5:
                starText.setText("五星");
                break;
        }

        // A score of 0 shows the no-rating text; otherwise the score is divided by 10.0, so 45 is
        // shown as 4.5.
        if (hotel.getScore() == 0) {
            // 暂无评分
            scoreText.setText("暂无评分");
        } else {
            scoreText.setText(String.format(getResources().getString(R.string.hotel_list_score), hotel.getScore()/10.0 + ""));
        }
        // A distance of zero or less hides the field, so hotels with no distance show no blank
        // label.
        if (hotel.getDistance()>0) {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(StringUtil.formatDistance(hotel.getDistance()));
        } else {
            distanceText.setVisibility(View.GONE);
        }
        if (hotel.getRebate()) {
            rebateIcon.setVisibility(View.VISIBLE);
        } else {
            rebateIcon.setVisibility(View.GONE);
        }

        // The facility string is split on commas and compared token by token, so "1,11" shows
        // icons 1 and 11 but not 14, and "11" never matches "1"; a token with surrounding spaces
        // matches nothing.
        if (!TextUtils.isEmpty(hotel.getFacility())) {
            List<String> facilityList = Arrays.asList(hotel.getFacility().split(","));
            if (facilityList.contains("1")) {
                facilityIcon1.setVisibility(View.VISIBLE);
            } else {
                facilityIcon1.setVisibility(View.GONE);
            }
            if (facilityList.contains("5")) {
                facilityIcon5.setVisibility(View.VISIBLE);
            } else {
                facilityIcon5.setVisibility(View.GONE);
            }
            if (facilityList.contains("14")) {
                facilityIcon14.setVisibility(View.VISIBLE);
            } else {
                facilityIcon14.setVisibility(View.GONE);
            }
            if (facilityList.contains("11")) {
                facilityIcon11.setVisibility(View.VISIBLE);
            } else {
                facilityIcon11.setVisibility(View.GONE);
            }
        } else {
            facilityIcon1.setVisibility(View.GONE);
            facilityIcon5.setVisibility(View.GONE);
            facilityIcon14.setVisibility(View.GONE);
            facilityIcon11.setVisibility(View.GONE);
        }

        // The zone label falls back to the district name when the zone is null or empty.
        if (TextUtils.isEmpty(hotel.zoneName)) {
            zoneText.setText(hotel.districtName);
        } else {
            zoneText.setText(hotel.zoneName);
        }

        // With no image URL the default picture is set directly; otherwise Picasso shows the
        // default while loading and on error.
        if (TextUtils.isEmpty(hotel.getImage())) {
            hotelImage.setImageResource(R.drawable.ic_hotel_default);
        } else {
            Picasso.with(getActivity()).load(hotel.getImage()).placeholder(R.drawable.ic_hotel_default).error(R.drawable.ic_hotel_default).centerCrop().fit().into(hotelImage);
        }

        // The listener is replaced on every call, so tapping the card opens the hotel shown most
        // recently.
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHotelDetail(hotel);
            }
        });
    }

    public void hideHotelCard() {
        infoLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the map from the activity's current hotel list: clears overlays, adds hotel markers
     * through OverlayUtils, moves the camera, updates the hint text and finally redraws the
     * location markers.
     */
    public void refreshMarkers() {
        OverlayUtils.clearMap(baiduMap);
        hideHotelCard();
        // An assignment, not a copy: later changes to the activity's list are seen by the click
        // and camera listeners here.
        hotelList = ((HotelListActivity) getActivity()).allHotels;

        ArrayList<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
        BitmapDescriptor descriptor;
        for (HotelInfoResult hotel : hotelList) {
            if (showDetailedMarkers) {
                descriptor = BitmapDescriptorFactory
                        .fromBitmap(overlayUtils.drawPriceBitmap(hotel, R.drawable.ic_travel_list_location_bitmap));
            } else {
                descriptor = BitmapDescriptorFactory.fromResource(
                        R.drawable.travel_list_marker);
            }
            // Hotels with a latitude or longitude of zero or below get no marker but stay in
            // hotelList, so they can still be matched by id and are still passed to addHotelMarker
            // on camera moves.
            if (hotel.getLat() > 0 && hotel.getLng() > 0) {
                // The hotel id goes into the marker's period field so the click listener can find
                // the hotel again.
                OverlayOptions option = new MarkerOptions()
                        .position(new LatLng(hotel.getLat(), hotel.getLng())).icon(descriptor)
                        .period(hotel.getId()).draggable(false);
                optionsList.add(option);
            }
        }

        overlayUtils.showHotelOverlays(baiduMap, optionsList, hotelList);
        MapStatusUpdate mapStatusUpdate;
        // Camera target: the hotels' midpoint from OverlayUtils when both values are non-zero,
        // otherwise the search point; with no hotels, the search point if a destination name
        // exists, else the user's location.
        if (!hotelList.isEmpty()) {
            if (overlayUtils.midLatitude(hotelList)!=0 && overlayUtils.midLongitude(hotelList)!=0) {
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(overlayUtils.midLatitude(hotelList), overlayUtils.midLongitude(hotelList)))
                        .build());
            } else {
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(((HotelListActivity)getActivity()).searchLatitude, ((HotelListActivity)getActivity()).searchLongitude))
                        .build());
            }
        } else {
            if (!TextUtils.isEmpty(((HotelListActivity) getActivity()).regionName)) {
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(((HotelListActivity)getActivity()).searchLatitude, ((HotelListActivity)getActivity()).searchLongitude))
                        .build());
            } else {
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(((HotelListActivity)getActivity()).locationLatitude, ((HotelListActivity)getActivity()).locationLongitude))
                        .build());
            }
        }
        baiduMap.animateMapStatus(mapStatusUpdate);

        // The hint shows either that no hotel matched or that a long press searches nearby; the
        // reverse-geocode reply hides it.
        if (hotelList.isEmpty()) {
            emptyHintText.setText("没有符合条件的酒店");
        } else {
            emptyHintText.setText("长按地图可搜索周边酒店");
        }
        // Must come after clearMap at the top, or the location and destination markers would be
        // wiped.
        showLocationMarkers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because getActivity is already available and both the load callback and
        // camera listener use it; label text is 12dp converted to pixels.
        overlayUtils = new OverlayUtils(getActivity());
        overlayUtils.setTextSize(DensityUtil.dip2px(getActivity(), 12.0F));
        boundsBuilder = new LatLngBounds.Builder();
        // Seeds the bounds with the activity's search point; a long press later replaces it.
        boundsBuilder.include(new LatLng(((HotelListActivity) getActivity()).searchLatitude, ((HotelListActivity) getActivity()).searchLongitude));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation because the layout contains the MapView, which needs an
        // initialised SDK.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.fragment_hotel_map, container, false);
        // Paddings are read before initViews and bindListeners so the bubbles built by later
        // callbacks use them.
        paddingH = getActivity().getResources().getDimensionPixelSize(R.dimen.locatin_info_window_padding_h);
        paddingBottom = getActivity().getResources().getDimensionPixelSize(R.dimen.locatin_info_window_padding_bottom);
        initViews(view);
        bindListeners();
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map and any reverse-geocode request still pending, so a late reply cannot
        // update a destroyed fragment.
        mapView.onDestroy();
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView is paused and resumed together with the fragment.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        resumed=true;
    }

    /**
     * The fragment takes no arguments; all its data comes from the hosting HotelListActivity.
     */
    public static HotelMapFragment newInstance() {
        HotelMapFragment fragment=new HotelMapFragment();
        return fragment;
    }
}
