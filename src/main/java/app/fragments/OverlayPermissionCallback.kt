/*
 * Handles the result of the overlay permission request by logging it and moving the owner on to
 * the caller ID permission.
 */
package app.fragments

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.logging.AppLogger

class OverlayPermissionCallback(
    private val owner: OnboardingPermissionsFragment
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        AppLogger.d("Request overlay permission result: $result")

        // This runs whatever the result was, so being refused overlay permission does not stop the
        // flow.
        owner.requestPermission(OnboardingPermissionsFragment.PermissionType.CALLER_ID)
    }
}
