/*
 * Opens the camera for scanning, using index 0 when the only camera faces front, since
 * Camera.open() opens only a back-facing camera.
 */
package cn.selvobex.luoutil.zing;

import android.annotation.SuppressLint;
import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {

  /**
   * 打开默认相机，如果有后置摄像头效果最好
   *
   * @return 相机
   */
  @Override
  @SuppressLint("NewApi")
public Camera open() {
    int numCameras = Camera.getNumberOfCameras();
    if (numCameras == 1) {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(0, cameraInfo);
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        return Camera.open(0);
      }
    }
    return Camera.open();
  }

}
