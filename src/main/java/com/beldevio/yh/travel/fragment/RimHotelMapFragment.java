/*
 * Shows the host activity's hotel list as markers on a Baidu map, with a bottom card for the
 * tapped hotel. onCreate builds the overlay helper. onCreateView initializes the map SDK, binds
 * the views and installs the listeners. The map-loaded callback then draws the markers and centres
 * the map. A marker tap looks up the hotel by id and fills the card, and a map tap hides it. Each
 * pan or zoom that finishes clears and redraws every overlay. Coordinates, the hotel list, the
 * hotel name and the account type are all read by casting getActivity() to RimHotelListAct, so the
 * fragment only works inside that activity.
 */
package com.beldevio.yh.travel.fragment;

import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.travel.HotelListActivity;
import com.beldevio.yh.travel.RimHotelListAct;
import com.beldevio.yh.travel.model.HotelInfoResult;
import com.beldevio.yh.travel.util.OverlayUtils;
import com.beldevio.yh.utils.DensityUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RimHotelMapFragment extends MyBaseFragment {

	/**
	 * Binds every view from the inflated layout and sets up the map chrome, hiding the zoom
	 * buttons, scale bar and compass and removing the MapView's child at index 1. It must run
	 * before setListeners, which uses baiduMap and the buttons assigned here.
	 */
	private void initViews(View view) {
		mapView = (MapView) view.findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		baiduMap.getUiSettings().setCompassEnabled(false);
		mapView.removeViewAt(1);
		hotelInfoLayout = (RelativeLayout) view
				.findViewById(R.id.rl_hotel_bottom);
		tipView = (TextView) view.findViewById(R.id.tv_tip);
		tipView.setVisibility(View.GONE);
		hotelNameView = (TextView) view.findViewById(R.id.tv_hotel_name);
		priceView = (TextView) view.findViewById(R.id.tv_price);
		originalPriceView = (TextView) view
				.findViewById(R.id.tv_original_price);
		// A strike-through paint flag makes this label show the crossed-out full price whenever a
		// lower VIP price is shown beside it.
		originalPriceView.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		originalPriceView.getPaint().setAntiAlias(true);
		distanceView = (TextView) view.findViewById(R.id.tv_distance);
		zoneView = (TextView) view.findViewById(R.id.tv_zone);
		starView = (TextView) view.findViewById(R.id.tv_star);
		scoreView = (TextView) view.findViewById(R.id.tv_score);
		recenterButton = (ImageView) view
				.findViewById(R.id.iv_recenter);
		nearbyButton = (ImageView) view.findViewById(R.id.iv_nearby);
		hotelImageView = (ImageView) view.findViewById(R.id.iv_hotelimage);
		facilityIcon1 = (ImageView) view
				.findViewById(R.id.iv_facility1);
		facilityIcon2 = (ImageView) view
				.findViewById(R.id.iv_facility2);
		facilityIcon3 = (ImageView) view
				.findViewById(R.id.iv_facility3);
		vipIcon = (TextView) view.findViewById(R.id.iv_vipprice);
		facilityIcon4 = (ImageView) view
				.findViewById(R.id.iv_facility4);
		promoIcon = (ImageView) view.findViewById(R.id.iv_promotion);
		rebateIcon = (ImageView) view.findViewById(R.id.iv_rebate);
	}
	public static RimHotelMapFragment newInstance() {
		return new RimHotelMapFragment();
	}

	/**
	 * Wires the map callbacks and the two floating buttons. Each button is hidden here, but its
	 * click handler is still installed.
	 */
	private void setListeners() {
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				showHotelMarkers();
			}
		});

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (!TextUtils.isEmpty(marker.getTitle())
						&& marker.getTitle().equals("location")) {
					baiduMap.showInfoWindow(locationInfoWindow);
				}else if(!TextUtils.isEmpty(marker.getTitle())&& marker.getTitle().equals("operation")){
					baiduMap.showInfoWindow(operationInfoWindow);
				} else {
					selectedMarker = marker;
					for (HotelInfoResult currentHotel : hotelList) {
						if (currentHotel.getId() == marker.getPeriod()) {
							selectedHotel = currentHotel;
							showHotelInfo(currentHotel);
						}
					}
				}
				return true;
			}
		});

		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Picks the icon for the previously selected marker. At detailed zoom with a
				// selected hotel, it draws that hotel's price bitmap. At detailed zoom without
				// one, it uses the plain selected drawable. At overview zoom, it uses the bullet
				// icon.
				BitmapDescriptor bitmapDescriptor = showDetailedIcons ? selectedHotel != null ? BitmapDescriptorFactory
						.fromBitmap(overlayUtils.drawPriceBitmap(selectedHotel,
								R.drawable.marker_selected_hotel))
						: BitmapDescriptorFactory
								.fromResource(R.drawable.marker_selected_hotel)
						: BitmapDescriptorFactory
								.fromResource(R.drawable.marker_bullet_icon);
				if (selectedMarker != null) {
					selectedMarker.setIcon(bitmapDescriptor);
				}
				hideHotelInfo();
				baiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// clear() removes every overlay, so the "operation" marker, its bubble and all
				// hotel markers must be rebuilt here on each finished pan or zoom. The "operation"
				// title is what the marker-click handler matches to reopen the bubble.
				baiduMap.clear();
				// 加入当前地点icon
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.marker_location_icon);
				LatLng latLng = new LatLng(
						((RimHotelListAct) getActivity()).mapLat,
						((RimHotelListAct) getActivity())
								.mapLng);
				MarkerOptions option = new MarkerOptions()
						.position(latLng).icon(bitmapDescriptor)
						.title("operation");
		
				operationMarker=(Marker) baiduMap.addOverlay(option);

				// 给地图添加泡泡
				// create textView for infoWindow
				TextView locationTV = new TextView(getActivity()
						.getApplicationContext());
				locationTV
						.setBackgroundResource(R.drawable.hotel_loc_top_bg);
				locationTV.setPadding(30, 20, 30, 30);
				locationTV.setText(((RimHotelListAct) getActivity()).hotelName);
				locationTV.setTextColor(getResources().getColor(
						R.color.major_black));

				// convert geo-coordinates to screen pixel
				LatLng ll = operationMarker.getPosition();
				// The marker position is projected to screen pixels and moved 67 pixels up, then
				// converted back to coordinates, so the bubble is anchored above the marker icon
				// and does not cover it.
				Point p = baiduMap.getProjection().toScreenLocation(ll);
				p.y -= 67;
				final LatLng llInfo = baiduMap.getProjection()
						.fromScreenLocation(p);
				operationInfoWindow = new InfoWindow(locationTV,
						llInfo,1);
				baiduMap.showInfoWindow(operationInfoWindow);
				
				// The threshold is strict: zoom 15 switches the helper to detailed bitmaps, while
				// zoom 14 keeps the compact mode. The mode is set before the markers are re-added
				// so that every marker uses it.
				if (mapStatus.zoom > 14) {
					showDetailedIcons = true;
				} else {
					showDetailedIcons = false;
				}
				overlayUtils.setBitmapMode(showDetailedIcons);
				if (hotelList != null) {
					for (HotelInfoResult hotelInfoResult : hotelList) {
						overlayUtils.addHotelMarker(baiduMap, hotelInfoResult);
					}
				}
			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {

			}
		});

		recenterButton.setVisibility(View.GONE);
		// Animates the map back to the activity's mapLat and mapLng. That is the same point the
		// "operation" marker is placed on and that showHotelMarkers centres on.
		recenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(new LatLng(
										((RimHotelListAct) getActivity()).mapLat,
										((RimHotelListAct) getActivity()).mapLng))
								.build());
				baiduMap.animateMapStatus(mapStatusUpdate);
			}
		});

		nearbyButton.setVisibility(View.GONE);
		// Unlike the recenter button, this one targets the activity's locationLat and locationLng
		// rather than the map centre.
		nearbyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder()
								.target(new LatLng(
										((RimHotelListAct) getActivity()).locationLat,
										((RimHotelListAct) getActivity()).locationLng))
								.build());
				baiduMap.animateMapStatus(mapStatusUpdate);
			}
		});

	}

	/**
	 * Delegates opening a hotel to the host activity by passing only the hotel id.
	 */
	public void openHotelDetail(HotelInfoResult hotelInfoResult) {
		((RimHotelListAct) getActivity())
				.loadDetail(hotelInfoResult.getId());
	}

	/**
	 * Fills the bottom card from one hotel and makes it visible. Prices are divided by 100 before
	 * formatting, so a stored 25800 is shown as 258.
	 */
	public void showHotelInfo(final HotelInfoResult hotelInfoResult) {
		hotelInfoLayout.setVisibility(View.VISIBLE);
		hotelNameView.setText(hotelInfoResult.getName());
		// When the VIP price equals the full price, only one price is shown and the struck-through
		// label is blanked. Otherwise the full price is struck through and the VIP price takes the
		// main slot.
		if (hotelInfoResult.getPrice() == hotelInfoResult.getVipPrice()) {
			priceView
					.setText(String.format(getResources().getString(R.string.price),
							hotelInfoResult.getPrice() / 100));
			originalPriceView.setText("");
		} else {
			originalPriceView.setText(String.format(
					getResources().getString(R.string.price),
					hotelInfoResult.getPrice() / 100));
			priceView
					.setText(String.format(getResources().getString(R.string.price),
							hotelInfoResult.getVipPrice() / 100));
		}
		// The VIP tag needs both the hotel flag equal to 1 and the activity's accountType equal to
		// 3. Either failing hides it.
		if (hotelInfoResult.vipHotel == 1
				&& (((RimHotelListAct) getActivity()).accountType == 3)) {
			vipIcon.setVisibility(View.VISIBLE);
		} else {
			vipIcon.setVisibility(View.GONE);
		}
		// Star values 0 and 1 share the same label. Any value outside 0 to 5 hits the empty
		// default and leaves the label text from the previously shown hotel.
		switch (hotelInfoResult.getStar()) {
		case 0:
			starView.setText("经济型");
			break;
		case 1:
			starView.setText("经济型");
			break;
		case 2:
			starView.setText("二星");
			break;
		case 3:
			starView.setText("三星");
			break;
		case 4:
			starView.setText("四星");
			break;
		case 5:
			starView.setText("五星");
			break;
		default:
			break;
		}
		// A score of 0 is shown as the no-rating text. Otherwise the score is divided by 10.0, so
		// 45 becomes "4.5".
		if (hotelInfoResult.getScore() == 0) {
			scoreView.setText("暂无评分");
		} else {
			scoreView.setText(String
					.format(getResources().getString(R.string.hotel_score), "" + hotelInfoResult.getScore() / 10.0));
		}
		if (hotelInfoResult.getDistance() > 0) {
			distanceView.setVisibility(View.VISIBLE);
			distanceView.setText(StringUtil.formatDistance(hotelInfoResult.getDistance()));
		} else {
			distanceView.setVisibility(View.GONE);
		}
		if (hotelInfoResult.getRebate()) {
			rebateIcon.setVisibility(View.VISIBLE);
		} else {
			rebateIcon.setVisibility(View.GONE);
		}
		// Facility codes are matched as exact strings after splitting on commas. For example,
		// "1,14" shows icons 1 and 3, while "1, 14" with a space would not match "14". An empty
		// facility string hides all four icons.
		if (!TextUtils.isEmpty(hotelInfoResult.getFacility())) {
			List<String> facilityList = Arrays.asList(hotelInfoResult
					.getFacility().split(","));
			if (facilityList.contains("1")) {
				facilityIcon1.setVisibility(View.VISIBLE);
			} else {
				facilityIcon1.setVisibility(View.GONE);
			}
			if (facilityList.contains("5")) {
				facilityIcon2.setVisibility(View.VISIBLE);
			} else {
				facilityIcon2.setVisibility(View.GONE);
			}
			if (facilityList.contains("14")) {
				facilityIcon3.setVisibility(View.VISIBLE);
			} else {
				facilityIcon3.setVisibility(View.GONE);
			}
			if (facilityList.contains("11")) {
				facilityIcon4.setVisibility(View.VISIBLE);
			} else {
				facilityIcon4.setVisibility(View.GONE);
			}
		} else {
			facilityIcon1.setVisibility(View.GONE);
			facilityIcon2.setVisibility(View.GONE);
			facilityIcon3.setVisibility(View.GONE);
			facilityIcon4.setVisibility(View.GONE);
		}
		// Falls back to the district name when the zone name is null or empty.
		if (TextUtils.isEmpty(hotelInfoResult.zoneName)) {
			zoneView.setText(hotelInfoResult.districtName);
		} else {
			zoneView.setText(hotelInfoResult.zoneName);
		}
		if (TextUtils.isEmpty(hotelInfoResult.getImage())) {
			hotelImageView.setImageResource(R.drawable.img_not_loaded);
		} else {
			Picasso.with(getActivity())
					.load(hotelInfoResult.getImage())
					.placeholder(R.drawable.img_not_loaded).error(R.drawable.img_not_loaded)
					.centerCrop().fit().into(hotelImageView);
		}

		// The click listener is replaced on every call, so tapping the card opens the most
		// recently shown hotel.
		hotelInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openHotelDetail(hotelInfoResult);
			}
		});
	}

	public void hideHotelInfo() {
		hotelInfoLayout.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the hotel markers from the activity's current list. Each marker starts as a bullet
	 * icon whose period is set to the hotel id, which is how marker taps are mapped back to
	 * hotels. The options are passed to the overlay helper together with the list, and the map
	 * then animates to the activity's centre point.
	 */
	public void showHotelMarkers() {
		overlayUtils.clearMap(baiduMap);
		hideHotelInfo();
		hotelList = ((RimHotelListAct) getActivity()).hotelList;
		ArrayList<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();
		for (HotelInfoResult hotelInfoResult : hotelList) {
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.marker_bullet_icon);
			MarkerOptions option = new MarkerOptions()
					.position(
							new LatLng(hotelInfoResult.getLat(),
									hotelInfoResult.getLng())).icon(bitmap)
					.period(hotelInfoResult.getId()).draggable(false);
			overlayOptions.add(option);
		}
		overlayUtils.showHotelOverlays(baiduMap, overlayOptions, hotelList);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder()
						.target(new LatLng(
								((RimHotelListAct) getActivity()).mapLat,
								((RimHotelListAct) getActivity()).mapLng)).build());
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The overlay helper is created here, before onCreateView, because the map listeners and
		// showHotelMarkers depend on it. Its text size is 12dp converted to pixels for the current
		// screen density.
		overlayUtils = new OverlayUtils(getActivity());
		overlayUtils.setTextSize(DensityUtil.dip2px(getActivity(),
				12.0F));
		boundsBuilder = new LatLngBounds.Builder();
		boundsBuilder.include(new LatLng(((RimHotelListAct) getActivity()).mapLat,
				((RimHotelListAct) getActivity()).mapLng));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Baidu SDK has to be initialized before inflating a layout that contains a MapView.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		View rootView = inflater.inflate(R.layout.fragment_rim_hotel_map,
				container, false);
		initViews(rootView);
		setListeners();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// MapView needs these lifecycle calls forwarded from the fragment to manage its rendering
		// and resources.
		mapView.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	OverlayUtils overlayUtils;
	InfoWindow locationInfoWindow;

	/**
	 * Assigned from the activity in showHotelMarkers. It is read by the marker-click lookup and by
	 * the redraw after pan or zoom, which skips hotel markers while this is still null.
	 */
	ArrayList<HotelInfoResult> hotelList;
	/**
	 * Set on a hotel marker tap, and read on a map tap to reset that marker's icon.
	 */
	Marker selectedMarker;
	HotelInfoResult selectedHotel;
	/**
	 * True while the zoom is above 14. It selects between price bitmaps and bullet icons for the
	 * overlay helper and the map-click icon choice.
	 */
	boolean showDetailedIcons = false;

	// UI
	private MapView mapView;
	BaiduMap baiduMap;
	/**
	 * The marker and bubble for the activity's centre point, both recreated after every finished
	 * map movement.
	 */
	Marker operationMarker;
	InfoWindow operationInfoWindow;
	private RelativeLayout hotelInfoLayout;
	private TextView tipView;
	private TextView hotelNameView;
	private ImageView recenterButton;
	private ImageView nearbyButton;
	private TextView priceView;
	private TextView originalPriceView;
	private TextView distanceView;
	private TextView starView;
	private TextView zoneView;
	private TextView scoreView;
	private ImageView hotelImageView;
	private ImageView rebateIcon;
	private ImageView facilityIcon1;
	private ImageView facilityIcon2;
	private ImageView facilityIcon3;
	private ImageView facilityIcon4;
	private TextView vipIcon;
	private ImageView promoIcon;
	private LatLngBounds.Builder boundsBuilder;



}
