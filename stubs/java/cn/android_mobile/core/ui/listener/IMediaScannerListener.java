/*
 * Stand-in for the in-house framework's receiver of a code read by BasicActivity.startScan.
 */
package cn.android_mobile.core.ui.listener;

public interface IMediaScannerListener {
	void mediaScannerResult(String qrCode);
}
