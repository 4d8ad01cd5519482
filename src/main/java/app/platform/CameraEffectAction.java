/*
 * Declares the single camera-effect dialog feature, which reports one fixed minimum version and
 * the camera-effect request action string through DialogFeature.
 */
package app.platform;

import com.facebook.internal.DialogFeature;

import org.jetbrains.annotations.NotNull;

public enum CameraEffectAction implements DialogFeature {
  SHARE_CAMERA_EFFECT;

  public final int version;

  CameraEffectAction() {
    this.version = 20170417;
  }

  @Override
  public int getMinVersion() {
    return version;
  }

  @Override
  @NotNull
  public String getAction() {
    return "com.facebook.platform.action.request.CAMERA_EFFECT";
  }
}
