/*
 * Reacts to a multiple-permission request on the blocked screen. A granted contacts permission
 * starts the contacts sync and broadcasts that it was given. READ_SMS on first start begins the
 * SMS database sync. After all entries are checked, it always refreshes the fragment's permission
 * state.
 */
package app.blocked.ui

import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import com.privatia.shield.blocked.BlockedFragment
import com.privatia.shield.core.service.ContactsSyncWork
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * Callback for requestMultiplePermissions().
 */
class BlockedPermissionsCallback(
  private val fragment: BlockedFragment,
) : ActivityResultCallback<Map<String, Boolean>> {

  override fun onActivityResult(result: Map<String, Boolean>) {
    for (grant in result.entries) {
      if (grant.key == android.Manifest.permission.READ_CONTACTS && grant.value) {
        fragment.context?.let {
          // Both casts expect the fragment's context to be a Hilt FragmentContextWrapper. A
          // fragment with no context skips the block.
          ContactsSyncWork.enqueue(it as ContextWrapper)
          (it as FragmentContextWrapper).sendBroadcast(Intent("contacts.permission.given"))
        }
      }

      // on first start, begin the SMS sync once READ_SMS is in the result
      if (grant.key == android.Manifest.permission.READ_SMS && Settings.firstStart) {
        val viewModel = fragment.mainViewModel
        viewModel.startSmsDatabaseSync()
      }
    }

    fragment.refreshPermissionState()
  }
}
