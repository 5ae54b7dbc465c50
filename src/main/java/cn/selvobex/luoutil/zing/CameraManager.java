package cn.selvobex.luoutil.zing;

/**
 * Camera of the scanner, handed out by ZXingCallBack.getCameraManager.
 */
public final class CameraManager {
}
