/*
 * Logs the permission-to-grant map from the notification permission request, then marks the
 * NOTIFICATION_PERMISSION step done whatever was granted.
 */
package app.fragments

import androidx.activity.result.ActivityResultCallback
import app.logging.AppLogger

class NotificationPermissionCallback(private val fragment: OnboardingPermissionsFragment) :
  ActivityResultCallback<Any?> {
  override fun onActivityResult(result: Any?) {
    val map = result as Map<String, Boolean>?
    AppLogger.log("Permissions result: $map")
    fragment.onStepCompleted(OnboardingPermissionsFragment.PermissionStep.NOTIFICATION_PERMISSION)
  }
}
