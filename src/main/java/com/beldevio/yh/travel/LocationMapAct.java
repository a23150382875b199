/*
 * Shows one location on a Baidu map with an address label above it, and in one mode offers to open
 * that spot in an external map app. onCreate initializes the SDK and then calls readIntent, which
 * fills the mode, center coordinates and address that initViews and the map callbacks read. Once
 * the map loads, addMarker places the marker and animates the map to it. Each finished status
 * change then redraws the marker and its label from the same center fields.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;

public class LocationMapAct extends BaseActivity {
	private MapView mapView;
	BaiduMap baiduMap;
	Marker marker;
	InfoWindow infoWindow;
	private Toolbar toolbar;
	private TextView titleView;
	/**
	 * Mode taken from the "activity" extra: 0, 1 and 2 each pick a title, and only 1 shows the
	 * navigate button; any other value leaves the layout's title in place.
	 */
	int activityType;
	private LinearLayout navigateLayout;
	private LinearLayout backLayout;
	
	private double locationLat;
	private double locationLng;
	double centerLat;
	double centerLng;
	
	String address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because the layout inflates the MapView, and the MapView
		// needs the SDK to be initialized first.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_location_map);
		
		// readIntent has to come before initViews, because initViews reads activityType to set the
		// navigate visibility and the title.
		readIntent();
		initViews();
		initMapListeners();
	}
	
	private void initViews(){
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		baiduMap.getUiSettings().setCompassEnabled(false);
		mapView.removeViewAt(1);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.yh_pre_titlebar_color));
        toolbar.setTitle(""); 		// 不显示actionbar的自带的TitleText
		titleView = (TextView) findViewById(R.id.yh_common_title);
		navigateLayout = (LinearLayout) findViewById(R.id.root_nav);
		if(activityType == 1){
			navigateLayout.setVisibility(View.VISIBLE);
		}else{
			navigateLayout.setVisibility(View.GONE);
		}
		navigateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(activityType == 1){
					//在外部地图应用中打开该位置
					Uri uri = Uri.parse(String.format("geo:%1$s,%2$s",centerLat,centerLng));
				    Intent it = new Intent(Intent.ACTION_VIEW, uri); 
				    startActivity(it); 
				}
			}
		});
		backLayout = (LinearLayout) findViewById(R.id.root_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//设置actionbar title
        switch (activityType) {
			case 0:
				titleView.setText(R.string.title_poi_position);
				break;
			case 1:
				titleView.setText(R.string.title_navigate);
				break;
			case 2:
				titleView.setText(R.string.title_show_route);
				break;
		}
	}
	
	/**
	 * 获取Intent中的数据
	 */
	private void readIntent(){
		activityType = getIntent().getIntExtra("activity", 0);
		// These are the fallback center values when the caller passes no Lat or Lng extra. The
		// marker, the info window and the geo link all use centerLat and centerLng.
		centerLat = getIntent().getDoubleExtra("Lat", 23.14243);
		centerLng = getIntent().getDoubleExtra("Lng", 113.228262);
		locationLat = getIntent().getDoubleExtra("locationLat", 0);
		locationLng = getIntent().getDoubleExtra("locationLng", 0);
		address = getIntent().getStringExtra("addr");
		// A missing address becomes a fixed placeholder, so the info window always has text to
		// show.
		if(address == null)
			address = "测试";
	}
	
	private void initMapListeners(){
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Placing the marker waits until the map has loaded. The animation started there
				// then triggers the status-change listener below, which adds the label.
				addMarker();
			}
		});
		
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener(){
			public void onMapStatusChange(MapStatus status) {
				
			}
			
			public void onMapStatusChangeFinish(MapStatus status) {
				// Removes every overlay, including the marker from addMarker and any earlier info
				// window, so each finished move or zoom leaves one marker and one label.
				baiduMap.clear();
				//添加Maker点
				int resource;
				resource = R.drawable.drawable_specify_address;
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resource);
				
				LatLng point = new LatLng(centerLat, centerLng);
				MarkerOptions options = new MarkerOptions().position(point).icon(bitmap).title("operation");
				marker = (Marker) baiduMap.addOverlay(options);
				
				TextView infoWindowView = new TextView(LocationMapAct.this);
				infoWindowView.setBackgroundResource(R.drawable.drawable_window);
				infoWindowView.setPadding(30, 20, 30, 30);
				
				infoWindowView.setText(address);
				infoWindowView.setTextColor(getResources().getColor(R.color.ic_color_white));
				
				//将marker所在的经纬度的信息转化成屏幕上的坐标
				final LatLng ll = marker.getPosition();
				// Converts the marker position to screen pixels, moves it 67 pixels up and
				// converts it back, so the label sits above the icon. For example, screen point
				// (540, 960) becomes (540, 893). The offset is in pixels, so the distance it
				// covers in degrees changes with the zoom level.
				Point p = baiduMap.getProjection().toScreenLocation(ll);
				p.y -= 67;
				LatLng targetLatlng = baiduMap.getProjection().fromScreenLocation(p);
				LatLng latlng = targetLatlng;
				
				infoWindow = new InfoWindow(infoWindowView, latlng, 1);
				baiduMap.showInfoWindow(infoWindow);
			}
			
			public void onMapStatusChangeStart(MapStatus status) {
			
			}
		});
	}
	
	/**
	 * 地图加载完成后添加标记，并将地图移动到该位置
	 */
	final void addMarker(){
		int resource = R.drawable.drawable_specify_address;
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resource);
		
		LatLng point = new LatLng(centerLat, centerLng);
		MarkerOptions options = new MarkerOptions().position(point).icon(bitmap).title("operation");
		marker = (Marker) baiduMap.addOverlay(options);
			
		// Zoom 18 moves in close on the point. When this animation ends, onMapStatusChangeFinish
		// redraws the marker with its label.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
				new MapStatus.Builder().target(new LatLng(centerLat, centerLng)).zoom(18).build());
		baiduMap.animateMapStatus(mapStatusUpdate);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView needs the activity's lifecycle calls, and these three forwards keep it in
		// step.
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
}
