/*
 * Routes an activity result by requestType: 0 treats the fragment as the permissions screen, logs
 * the permission map, completes the SMS_HANDLER step and sends a broadcast; any other value passes
 * both to SmsMessagesFragment.handleComposeResult. A mismatched requestType makes the casts throw
 * ClassCastException.
 */
package app.fragments

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import app.logging.AppLogger
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment

class SmsResultCallback(
    private val fragment: Fragment,
    private val requestType: Int
) : ActivityResultCallback<Any?> {
  override fun onActivityResult(result: Any?) {
    when (requestType) {
      0 -> {
        val permissionsFragment = fragment as OnboardingPermissionsFragment
        val map = result as Map<String, Boolean>?
        AppLogger.log("Permissions result: $map")
        permissionsFragment.onStepCompleted(OnboardingPermissionsFragment.PermissionStep.SMS_HANDLER)
        // The context is null once the fragment is detached, and then no broadcast is sent.
        val context = permissionsFragment.context
        if (context != null) {
          // Let the rest of the app know the contacts permission was given
          context.sendBroadcast(Intent("contacts.permission.given"))
        }
      }
      else -> SmsMessagesFragment.handleComposeResult(fragment as SmsMessagesFragment, result as ActivityResult)
    }
  }
}
