// Stand-in for the AMap map SDK's Circle: the options it was added with.
package com.amap.api.maps.model;

public class Circle {
	public final CircleOptions options;

	public Circle(CircleOptions options) {
		this.options = options;
	}
}
