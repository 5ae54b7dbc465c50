/*
 * Shows the selected shop's location on an AMap map. It parses the begin coordinates from
 * BusinessModel.selectBusinessInfo, clears the map, draws a marker carrying the shop name and
 * address, opens its info window and centres the camera at zoom 15. The activity lifecycle
 * callbacks are passed on to the MapView, as the AMap SDK requires for its map view.
 */
package cn.mirilix.uhuo.business;

import android.os.Bundle;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.database.vo.PositionPoint;
import cn.android_mobile.toolkit.Lg;
import cn.mirilix.uhuo.R;
import cn.mirilix.uhuo.model.BusinessModel;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 店铺地址
 */
public class BusinessMapActivity extends BasicActivity {

	private MapView mapView;

	private PositionPoint point;

	private AMap aMap;
	private Marker mMarker;
	private LatLng latlng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_map);
		mapView=(MapView)findViewById(R.id.business_map);
		// The MapView has to get onCreate before getMap is called in initMap.
		mapView.onCreate(savedInstanceState);
		initMap();

		setTitle("店铺地址");
		Lg.print(BusinessModel.getInstance().selectBusinessInfo.lngbegin+"-"+BusinessModel.getInstance().selectBusinessInfo.latbegin);
		// The coordinates are stored as strings; Double.parseDouble throws on null or non-numeric
		// values, which would stop the screen from opening.
		double lng=Double.parseDouble( BusinessModel.getInstance().selectBusinessInfo.lngbegin);
		double lat=Double.parseDouble( BusinessModel.getInstance().selectBusinessInfo.latbegin);

		// Clearing first removes any markers still on the map before the shop marker is drawn.
		aMap.clear();
		latlng = new LatLng(lat, lng);
		point=new PositionPoint();
		point.setLatitude(lat);
		point.setLongitude(lng);
		mMarker = MapTool.getInstance().drawMarker(point, aMap, R.drawable.map_point,
				BusinessModel.getInstance().selectBusinessInfo.shopname,BusinessModel.getInstance().selectBusinessInfo.address);
		mMarker.showInfoWindow();

		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), 15));
	}

	//在地图上绘制自定义Marker的方法
	public void drawMarkers(){
		// This relies on latlng, which onCreate sets, so it can only be called after onCreate.
		Marker marker = aMap.addMarker(new MarkerOptions()
				.position(latlng)
				.title("好好学习")
				.icon(BitmapDescriptorFactory.defaultMarker(210.0F))
				.perspective(true)
				.draggable(true));
		marker.setRotateAngle(90);
		marker.showInfoWindow();
	}

	private void initMap(){
		// The map is fetched only once and reused afterwards.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
