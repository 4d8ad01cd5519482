/*
 * Follows the overlay permission screen's result with the call permission request.
 */
package app.blocked.ui

import android.app.Activity
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.privatia.shield.blocked.BlockedFragment
import xs.AppLogger

class OverlayPermissionCallback(
  private val fragment: BlockedFragment,
) : ActivityResultCallback<ActivityResult> {

  override fun onActivityResult(result: ActivityResult) {
    AppLogger.logger.debug("Request overlay permission result: $result")

    // An OK result refreshes the permission state before the request. A non-OK result with
    // overlays still denied shows the call permission dialog instead. A non-OK result with
    // overlays allowed goes straight to the request.
    if (result.resultCode == Activity.RESULT_OK) {
      fragment.refreshPermissionState()
    } else if (!Settings.canDrawOverlays(fragment.context)) {
      fragment.showCallPermissionDialog()
      return
    }

    fragment.requestCallPermissions()
  }
}
