// Stand-in for the AMap map SDK's CircleOptions: keeps what it is given.
package com.amap.api.maps.model;

/**
 * The options sit in public fields and start at zero, with no getters such as getRadius, unlike
 * the SDK.
 */
public class CircleOptions {
	public LatLng center;
	public double radius;
	public int strokeColor;
	public int fillColor;
	public float strokeWidth;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		this.strokeWidth = width;
		return this;
	}
}
