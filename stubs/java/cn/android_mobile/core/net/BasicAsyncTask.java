/*
 * Stand-in for the in-house framework's async task: runs a service off the main thread and calls
 * back on it with the reply, or null when the service failed.
 */
package cn.android_mobile.core.net;

import android.os.AsyncTask;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.toolkit.Lg;

public class BasicAsyncTask extends AsyncTask<Object, Integer, Object> {

	/** While true, BasicActivity.async shows the progress overlay around the call. */
	public static boolean asyncWithProgress = false;

	private final ServiceRequest request;
	private final Service service;
	private final CacheType cacheType;
	private final IBasicAsyncTask callback;

	public BasicAsyncTask(ServiceRequest request, Service service, CacheType cacheType, IBasicAsyncTask callback) {
		this.request = request;
		this.service = service;
		this.cacheType = cacheType;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return service.doService(request, cacheType);
		} catch (Exception e) {
			Lg.print(service.getClass().getName() + " " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.callback(result);
		}
	}
}
