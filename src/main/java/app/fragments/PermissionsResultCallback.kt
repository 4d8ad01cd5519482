/*
 * Re-checks the onboarding permissions whenever the launched request returns, ignoring its result.
 */
package app.fragments

import androidx.activity.result.ActivityResultCallback

class PermissionsResultCallback(private val fragment: OnboardingPermissionsFragment) :
  ActivityResultCallback<Any?> {
  override fun onActivityResult(result: Any?) {
    fragment.checkPermissions()
  }
}
