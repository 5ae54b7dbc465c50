// Stand-in for the AMap map SDK's Marker: the options it was added with plus its shown state.
package com.amap.api.maps.model;

public class Marker {
	public final MarkerOptions options;
	public boolean infoWindowShown;
	public float rotateAngle;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void setRotateAngle(float angle) {
		rotateAngle = angle;
	}
}
