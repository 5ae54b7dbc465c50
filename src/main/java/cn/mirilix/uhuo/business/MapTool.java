package cn.mirilix.uhuo.business;

import android.graphics.Color;

import cn.android_mobile.core.database.vo.PositionPoint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Helpers that add markers and circles to an AMap. Each returns null and adds nothing when the
 * point is null or empty.
 */
public class MapTool {
	
	private MapTool(){}
	
	// 单例
	private static MapTool instance = null;
	/**
	 * The instance is created lazily on first call.
	 */
	public static MapTool getInstance(){
		if ( instance == null ) instance = new MapTool();
		return instance;
	}
	
	/** 画marker图标
	 * @param point 位置信息
	 * @param aMap 地图对象
	 * @param iconSrc 资源图片
	 */
	public Marker drawMarker(PositionPoint point,AMap aMap,int iconSrc){
		if ( point != null && point.isEmpty() == false ){
			return aMap.addMarker(
					new MarkerOptions().position(new LatLng(point.getLatitude().doubleValue(), point.getLongitude().doubleValue()))
					.icon(BitmapDescriptorFactory.fromResource(iconSrc))  
					.anchor(0.5f, 0.5f));
		}
		return null;
	}
	
	/**
	 * 画marker图标
	 * @param point 位置信息标注
	 * @param aMap 地图对象
	 * @param icon 图标
	 * @param title 标题
	 * @param context 内容
	 */
	public Marker drawMarker(PositionPoint point,AMap aMap,int icon,String title,String context){
		if ( point != null && point.isEmpty() == false ){
		
			Marker marker = aMap.addMarker(new MarkerOptions()  
	         .position(new LatLng(point.getLatitude(),point.getLongitude()))  // 位置
	         .title(title)  					// 标题
	         .snippet(context)   				// 内容
	         .icon(BitmapDescriptorFactory  
	         .fromResource(icon))  				// 图标
	         .perspective(true)  
	         .draggable(true)); 
			
			marker.showInfoWindow();// 设置默认显示一个infowinfow 
			return marker;
		}
		
		return null;
	}
	
	/**
	 * 画园 
	 * @param point 圆心
	 * @param aMap 地图对象
	 * @param range 半径
	 */
	public Circle drawCircle(PositionPoint point,AMap aMap,double range){
		if ( point != null && point.isEmpty() == false ){
			return aMap.addCircle(new CircleOptions()  
	          .center(new LatLng(point.getLatitude().doubleValue(),point.getLongitude().doubleValue()))  	// 圆心
	          .radius(range)  												// 半径
	          .strokeColor(Color.argb(250,0, 162, 255))   					// 线条颜色
	          .fillColor(Color.argb(150,204,236,240)  )   					// 填充颜色
	          .strokeWidth(5));
		}
		return null;
	}
}
