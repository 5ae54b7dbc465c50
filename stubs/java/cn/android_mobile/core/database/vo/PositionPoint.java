/*
 * Stand-in for the in-house framework's map position value: a latitude/longitude pair.
 */
package cn.android_mobile.core.database.vo;

import java.io.Serializable;

public class PositionPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double latitude;
	private Double longitude;

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/** True while either coordinate is unset. */
	public boolean isEmpty() {
		return latitude == null || longitude == null;
	}
}
