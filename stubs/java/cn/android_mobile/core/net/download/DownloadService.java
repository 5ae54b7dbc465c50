/*
 * Stand-in for the in-house framework's update downloader: fetches the APK named by the "apkUrl"
 * extra in a background thread, then opens the system installer on it.
 */
package cn.android_mobile.core.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

public class DownloadService extends Service {

	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("apkUrl");
		if (url == null || url.length() == 0) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							install(apk);
						} else {
							Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
						}
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	/** Saves the file at url into the app's files; null on any failure. */
	private File download(String url) {
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		File file = new File(dir, "update.apk");
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(30000);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			file.setReadable(true, false);
			return file;
		} catch (Exception e) {
			file.delete();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
