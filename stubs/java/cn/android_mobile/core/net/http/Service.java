/*
 * Stand-in for the in-house framework's HTTP service base: posts a request's public String fields
 * as a UTF-8 form and hands the reply text to the subclass, which parses it with g.
 */
package cn.android_mobile.core.net.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.enums.RequestType;
import cn.android_mobile.toolkit.Lg;

import com.google.gson.Gson;

public abstract class Service {

	private static final Map<String, ServiceResponse> cache = new HashMap<String, ServiceResponse>();

	protected Gson g = new Gson();

	public Service() {
	}

	protected abstract ServiceResponse execute(ServiceRequest request);

	/**
	 * Runs execute; DEFAULT_CACHE_NET reuses a stored reply for the same service and request.
	 */
	public ServiceResponse doService(ServiceRequest request, CacheType type) {
		if (type != CacheType.DEFAULT_CACHE_NET) {
			return execute(request);
		}
		String key = getClass().getName() + "?" + form(request);
		synchronized (cache) {
			if (cache.containsKey(key)) {
				return cache.get(key);
			}
		}
		ServiceResponse res = execute(request);
		if (res != null) {
			synchronized (cache) {
				cache.put(key, res);
			}
		}
		return res;
	}

	/**
	 * Posts the request's non-null public String fields; returns the reply body, or null on any failure.
	 */
	protected String request(RequestType type, String url, ServiceRequest req) {
		HttpURLConnection con = null;
		try {
			byte[] body = form(req).getBytes("UTF-8");
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod(type.name());
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			String text = buf.toString("UTF-8");
			return text.length() == 0 ? null : text;
		} catch (Exception e) {
			Lg.print(url + " " + e);
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	private static String form(ServiceRequest req) {
		StringBuilder sb = new StringBuilder();
		if (req == null) {
			return "";
		}
		for (Class<?> c = req.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || !Modifier.isPublic(m) || f.isSynthetic() || f.getType() != String.class) {
					continue;
				}
				try {
					Object v = f.get(req);
					if (v == null) {
						continue;
					}
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(f.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode((String) v, "UTF-8"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return sb.toString();
	}
}
