/*
 * Stand-in for the in-house framework's receiver of a photo taken by BasicActivity.startCamera.
 */
package cn.android_mobile.core.ui.listener;

public interface IMediaImageListener {
	void mediaImagePath(String imagePath);
}
