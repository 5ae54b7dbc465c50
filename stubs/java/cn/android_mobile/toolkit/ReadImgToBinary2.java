/*
 * Stand-in for the in-house framework's image-to-text helper for uploads.
 */
package cn.android_mobile.toolkit;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ReadImgToBinary2 {

	/**
	 * The image at imgPath (or, without a path, bitmap) compressed as imgFormat ("png", otherwise
	 * JPEG) and Base64-encoded; null when there is no image.
	 */
	public static String imgToBase64(String imgPath, Bitmap bitmap, String imgFormat) {
		if (imgPath != null) {
			bitmap = BitmapFactory.decodeFile(imgPath);
		}
		if (bitmap == null) {
			return null;
		}
		Bitmap.CompressFormat format = "png".equalsIgnoreCase(imgFormat) ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
