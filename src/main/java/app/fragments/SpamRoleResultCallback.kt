/*
 * Logs the spam role request result and completes the SMS_PERMISSIONS step, whether or not the
 * role was granted.
 */
package app.fragments

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.logging.AppLogger

class SpamRoleResultCallback(private val fragment: OnboardingPermissionsFragment) :
  ActivityResultCallback<Any?> {
  override fun onActivityResult(result: Any?) {
    val activityResult = result as ActivityResult?
    AppLogger.log("Request spam role result: $activityResult")
    fragment.onStepCompleted(OnboardingPermissionsFragment.PermissionStep.SMS_PERMISSIONS)
  }
}
