package cn.selvobex.luoutil.zing;

import android.hardware.Camera;

/**
 * 打开相机接口
 *
 */
public interface OpenCameraInterface {

  /**
   * 打开相机接口
   *
   * @return 相机
   */
  Camera open();

}
