// Stand-in for the AMap location SDK's listener (the served SDK versions lack this shape).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
