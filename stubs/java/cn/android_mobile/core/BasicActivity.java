/*
 * Stand-in for the in-house framework's base screen. Its frame is built in code: a title bar
 * (NavigationBar) over the content, a progress overlay and a bottom modal layer on top. The
 * subclass hooks initComp, initListener and initData run inside setContentView.
 */
package cn.android_mobile.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import cn.android_mobile.core.base.BaseApplication;
import cn.android_mobile.core.base.BaseFragment;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.BasicAsyncTask;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.net.http.Service;
import cn.android_mobile.core.net.http.ServiceRequest;
import cn.android_mobile.core.ui.NavigationBar;
import cn.android_mobile.core.ui.listener.IMediaImageListener;
import cn.android_mobile.core.ui.listener.IMediaScannerListener;

public class BasicActivity extends FragmentActivity {

	/** Intent extra carrying the title of the screen that opened this one. */
	public static final String EXTRA_BACK_TITLE = "backActivityTitle";
	/** Action of the device's code scanner app, answered with the text in the "SCAN_RESULT" extra. */
	public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
	public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
	private static final int REQUEST_SCAN = 0x7a01;
	private static final int REQUEST_CAMERA = 0x7a02;
	private static final String STATE_CAMERA_FILE = "BasicActivity.cameraFile";

	public NavigationBar navigationBar;
	public LayoutInflater inflater;
	public float SCREEN_WIDTH;
	public float SCREEN_HEIGHT;
	/** The frame around the content; attached to the window from onCreate on. */
	public View rootView;
	public Handler h;
	/** Title of the screen that opened this one by pushActivity, or "" when there is none. */
	public String backActivityTitle = "";

	private FrameLayout content;
	private LinearLayout progressLayer;
	private TextView progressLabel;
	private FrameLayout modalLayer;
	private View modalView;
	private IPopModalDismissCallback popDismissCallback;
	private int rootFragmentId;
	private String title = "";
	private String cameraFile;
	private final List<String> eventTypes = new ArrayList<String>();
	private final List<BasicEventDispatcher.IBasicListener> eventListeners = new ArrayList<BasicEventDispatcher.IBasicListener>();
	private final List<IMediaScannerListener> scannerListeners = new ArrayList<IMediaScannerListener>();
	private final List<IMediaImageListener> imageListeners = new ArrayList<IMediaImageListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		h = new Handler();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		String back = getIntent().getStringExtra(EXTRA_BACK_TITLE);
		backActivityTitle = back == null ? "" : back;
		if (savedInstanceState != null) {
			cameraFile = savedInstanceState.getString(STATE_CAMERA_FILE);
		}
		BaseApplication.activityStack.add(this);
		buildFrame();
	}

	private void buildFrame() {
		FrameLayout frame = new FrameLayout(this);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		navigationBar = new NavigationBar(this);
		navigationBar.leftBtn.setText(backActivityTitle.length() == 0 ? "返回" : backActivityTitle);
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popActivity();
			}
		});
		column.addView(navigationBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(48)));
		// The bar has its fixed height before initComp runs: screens size their buttons by it.
		navigationBar.layout(0, 0, (int) SCREEN_WIDTH, dip2px(48));
		content = new FrameLayout(this);
		column.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		frame.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		modalLayer = new FrameLayout(this);
		modalLayer.setBackgroundColor(0x88000000);
		modalLayer.setVisibility(View.GONE);
		modalLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popModalView();
			}
		});
		frame.addView(modalLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		progressLayer = new LinearLayout(this);
		progressLayer.setOrientation(LinearLayout.VERTICAL);
		progressLayer.setGravity(Gravity.CENTER);
		progressLayer.setBackgroundColor(0x55000000);
		progressLayer.setClickable(true);
		progressLayer.setVisibility(View.GONE);
		progressLayer.addView(new ProgressBar(this));
		progressLabel = new TextView(this);
		progressLabel.setTextColor(Color.WHITE);
		progressLayer.addView(progressLabel);
		frame.addView(progressLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		rootView = frame;
		super.setContentView(frame);
	}

	/** Puts the layout under the title bar, then runs initComp, initListener and initData. */
	@Override
	public void setContentView(int layoutResID) {
		content.removeAllViews();
		inflater.inflate(layoutResID, content, true);
		initComp();
		initListener();
		initData();
	}

	protected void initComp() {
	}

	protected void initListener() {
	}

	protected void initData() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cameraFile != null) {
			outState.putString(STATE_CAMERA_FILE, cameraFile);
		}
	}

	@Override
	protected void onDestroy() {
		for (int i = 0; i < eventTypes.size(); i++) {
			BasicEventDispatcher.removeListener(eventTypes.get(i), eventListeners.get(i));
		}
		eventTypes.clear();
		eventListeners.clear();
		BaseApplication.activityStack.remove(this);
		super.onDestroy();
	}

	public BasicActivity getActivity() {
		return this;
	}

	public void setTitle(String text) {
		title = text == null ? "" : text;
		super.setTitle(text);
		navigationBar.setTitle(text);
	}

	public void setBackText(String text) {
		navigationBar.leftBtn.setText(text);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	// ---- screens

	public void pushActivity(Class<?> cls) {
		pushActivity(new Intent(this, cls));
	}

	public void pushActivity(Intent intent) {
		intent.putExtra(EXTRA_BACK_TITLE, backTitle());
		startActivity(intent);
	}

	/** This screen's title as the back label of the next one; never "" (that means "not pushed"). */
	private String backTitle() {
		return title.length() == 0 ? "返回" : title;
	}

	public void pushActivityForResult(Class<?> cls, int requestCode) {
		pushActivityForResult(new Intent(this, cls), requestCode);
	}

	public void pushActivityForResult(Intent intent, int requestCode) {
		intent.putExtra(EXTRA_BACK_TITLE, backTitle());
		startActivityForResult(intent, requestCode);
	}

	public void popActivity() {
		finish();
	}

	/** Asks for confirmation, then finishes every open screen. */
	public void exitApp() {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (Activity a : BaseApplication.activityStack) {
							a.finish();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	// ---- fragments

	public void setRootFragmentView(int containerId) {
		rootFragmentId = containerId;
	}

	/** Shows f in the root container; earlier steps stay on the back stack. */
	public void pushFragment(BaseFragment f) {
		FragmentManager fm = getSupportFragmentManager();
		pushFragment(rootFragmentId, f, fm.findFragmentById(rootFragmentId) != null);
	}

	public void pushFragment(int containerId, Fragment f, boolean addToBackStack) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(containerId, f);
		if (addToBackStack) {
			t.addToBackStack(null);
		}
		t.commitAllowingStateLoss();
	}

	// ---- network

	public void async(IBasicAsyncTask cb, ServiceRequest req, Service s) {
		async(cb, req, s, CacheType.DEFAULT_NET);
	}

	/** Runs the service in the background; cb gets the reply (or null) on the main thread. */
	public void async(final IBasicAsyncTask cb, ServiceRequest req, Service s, CacheType t) {
		final boolean progress = BasicAsyncTask.asyncWithProgress;
		if (progress) {
			displayProgressBar();
		}
		new BasicAsyncTask(req, s, t, new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				if (progress) {
					hiddenProgressBar();
				}
				if (cb != null) {
					cb.callback(result);
				}
			}
		}).execute();
	}

	// ---- overlays

	public void displayProgressBar() {
		displayProgressBar("正在加载，请稍候...");
	}

	public void displayProgressBar(String label) {
		progressLabel.setText(label);
		progressLayer.setVisibility(View.VISIBLE);
	}

	public void hiddenProgressBar() {
		progressLayer.setVisibility(View.GONE);
	}

	/** Shows v docked at the bottom, heightPx tall, over a dimmed layer. */
	public void pushModalView(View v, int heightPx) {
		modalLayer.removeAllViews();
		modalView = v;
		v.setClickable(true);
		modalLayer.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
		modalLayer.setVisibility(View.VISIBLE);
	}

	/** Closes the modal view, then runs the dismiss callback if one is set. */
	public void popModalView() {
		if (modalView == null) {
			return;
		}
		modalLayer.removeAllViews();
		modalLayer.setVisibility(View.GONE);
		modalView = null;
		if (popDismissCallback != null) {
			popDismissCallback.dismissCallback();
		}
	}

	public void setPopDismissCallback(IPopModalDismissCallback callback) {
		popDismissCallback = callback;
	}

	public void showDialog(String title, String message) {
		showDialog(title, message, null, null);
	}

	/** A dialog with 确定 (ok) and, when cancel is given, 取消; an empty title shows none. */
	public void showDialog(String title, String message, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton("确定", ok);
		if (title != null && title.length() > 0) {
			b.setTitle(title);
		}
		if (cancel != null) {
			b.setNegativeButton("取消", cancel);
		}
		b.show();
	}

	// ---- input

	public boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public boolean isEmpty(EditText et) {
		return isEmpty(et.getText().toString());
	}

	public void closeSoftInput() {
		View v = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v != null ? v.getWindowToken() : rootView.getWindowToken(), 0);
	}

	public void openSoftInput(View v) {
		v.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	public int dip2px(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	// ---- events

	public void dispatchBasicEvent(BasicEvent e) {
		BasicEventDispatcher.dispatcher(e);
	}

	/** Listens for events of type until this screen is destroyed. */
	public void addBasicEventListener(String type, BasicEventDispatcher.IBasicListener listener) {
		eventTypes.add(type);
		eventListeners.add(listener);
		BasicEventDispatcher.addListener(type, listener);
	}

	// ---- scanner and camera

	public void addMediaScannerListener(IMediaScannerListener l) {
		scannerListeners.add(l);
	}

	public void addMediaImageListener(IMediaImageListener l) {
		imageListeners.add(l);
	}

	/** Asks the device's code scanner for a code; its text goes to the scanner listeners. */
	public void startScan() {
		try {
			startActivityForResult(new Intent(ACTION_SCAN), REQUEST_SCAN);
		} catch (android.content.ActivityNotFoundException e) {
			toast("没有找到扫码应用");
		}
	}

	/** Asks the device's camera for a photo into a JPEG file; its path goes to the image listeners. */
	public void startCamera() {
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		File f = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		cameraFile = f.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (android.content.ActivityNotFoundException e) {
			toast("没有找到相机应用");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN) {
			String code = resultCode == RESULT_OK && data != null ? data.getStringExtra(EXTRA_SCAN_RESULT) : null;
			if (code != null) {
				for (IMediaScannerListener l : new ArrayList<IMediaScannerListener>(scannerListeners)) {
					l.mediaScannerResult(code);
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			String path = cameraFile;
			cameraFile = null;
			if (resultCode == RESULT_OK && path != null && new File(path).length() > 0) {
				for (IMediaImageListener l : new ArrayList<IMediaImageListener>(imageListeners)) {
					l.mediaImagePath(path);
				}
			}
		}
	}

	/** Decodes the image file, scaled down by powers of two to about the screen's size. */
	protected Bitmap readBitmap(String path) throws FileNotFoundException {
		if (path == null || !new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int max = (int) Math.max(SCREEN_WIDTH, SCREEN_HEIGHT);
		int sample = 1;
		while (max > 0 && Math.max(o.outWidth, o.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		o = new BitmapFactory.Options();
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, o);
	}
}
