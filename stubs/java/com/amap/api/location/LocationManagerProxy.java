// Stand-in for the AMap location SDK's LocationManagerProxy (device location service; not served).
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports only the position a test gives (setLocation) or the system property "amap.location"
 * gives ("lat,lng[,province,city,district,adCode,cityCode,desc]"). With neither, no callback
 * ever comes. A request gets one report, posted to the main looper.
 */
public class LocationManagerProxy {
	public static final String PROPERTY = "amap.location";

	private static AMapLocation given;
	private static final List<LocationManagerProxy> live = new ArrayList<LocationManagerProxy>();

	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * Test hook: the position to report. Listeners still waiting get it at once (posted to the
	 * main looper). null: report nothing from now on, and forget the waiting listeners.
	 */
	public static void setLocation(AMapLocation location) {
		given = location;
		List<LocationManagerProxy> copy;
		synchronized (live) {
			copy = new ArrayList<LocationManagerProxy>(live);
			if (location == null) {
				for (LocationManagerProxy p : copy) {
					p.listeners.clear();
				}
				live.clear();
				return;
			}
		}
		for (LocationManagerProxy p : copy) {
			for (AMapLocationListener l : new ArrayList<AMapLocationListener>(p.listeners)) {
				p.post(l, location);
			}
		}
	}

	/** Test hook: builds a position with the given parts (extras "citycode" and "desc"). */
	public static AMapLocation location(double lat, double lng, String province, String city,
			String district, String adCode, String cityCode, String desc) {
		AMapLocation loc = new AMapLocation("lbs");
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setTime(System.currentTimeMillis());
		loc.setProvince(province);
		loc.setCity(city);
		loc.setDistrict(district);
		loc.setAdCode(adCode);
		Bundle extras = new Bundle();
		extras.putString("citycode", cityCode == null ? "" : cityCode);
		extras.putString("desc", desc == null ? "" : desc);
		loc.setExtras(extras);
		return loc;
	}

	private static AMapLocation current() {
		if (given != null) {
			return given;
		}
		String p = System.getProperty(PROPERTY);
		if (p == null || p.trim().length() == 0) {
			return null;
		}
		String[] f = p.split(",", -1);
		try {
			return location(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()),
					part(f, 2), part(f, 3), part(f, 4), part(f, 5), part(f, 6), part(f, 7));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String part(String[] f, int i) {
		return i < f.length ? f[i].trim() : "";
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		synchronized (live) {
			if (!live.contains(this)) {
				live.add(this);
			}
		}
		AMapLocation loc = current();
		if (loc != null) {
			post(listener, loc);
		}
	}

	private void post(final AMapLocationListener listener, final AMapLocation loc) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(loc);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty()) {
			synchronized (live) {
				live.remove(this);
			}
		}
	}

	public void destroy() {
		listeners.clear();
		synchronized (live) {
			live.remove(this);
		}
	}
}
