// Stand-in for the AMap map SDK's AMap: keeps the markers, circles and camera it is given.
package com.amap.api.maps;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	/** Readable by tests: what is on the map now. */
	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<Circle> circles = new ArrayList<Circle>();
	/** The last camera move, or null. */
	public CameraUpdate camera;

	public void clear() {
		markers.clear();
		circles.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(options);
		markers.add(m);
		return m;
	}

	public Circle addCircle(CircleOptions options) {
		Circle c = new Circle(options);
		circles.add(c);
		return c;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}
}
