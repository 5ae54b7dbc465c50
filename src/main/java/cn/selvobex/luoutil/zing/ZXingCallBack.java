/*
 * Contract a scanning screen implements so decoding and camera code can reach its handler, camera
 * manager and viewfinder, deliver decoded results, and call startActivity, setResult and finish.
 */
package cn.selvobex.luoutil.zing;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface ZXingCallBack {

	public Handler getHandler();

	public void drawViewfinder();

	public void handleDecode(Result rawResult, Bitmap barcode,float scaleFactor);

	public void startActivity(Intent intent);

	public void finish();

	public void setResult(int resultOk, Intent intent);
	
	public CameraManager getCameraManager();
	
	public PackageManager getPackageManager();
	
	public ViewfinderView getViewfinderView();
}
