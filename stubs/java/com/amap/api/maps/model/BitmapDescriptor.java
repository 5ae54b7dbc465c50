// Stand-in for the AMap map SDK's BitmapDescriptor: names a drawable resource or a default marker hue.
package com.amap.api.maps.model;

public class BitmapDescriptor {
	/** Drawable resource id, or 0 for a default marker. */
	public final int resourceId;
	public final float hue;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}
}
