// Stand-in for the AMap map SDK's MarkerOptions: keeps what it is given.
package com.amap.api.maps.model;

/**
 * Public fields stand in for the SDK's getters such as getPosition; the default anchor, bottom
 * centre, is the same as the SDK's.
 */
public class MarkerOptions {
	public LatLng position;
	public BitmapDescriptor icon;
	public float anchorU = 0.5f;
	public float anchorV = 1f;
	public String title;
	public String snippet;
	public boolean perspective;
	public boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
