/*
 * Refreshes the blocked fragment's permission state after any activity result, ignoring the result
 * code and data, null included.
 */
package app.blocked.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.privatia.shield.blocked.BlockedFragment

class BlockedResultRefreshCallback(
  private val fragment: BlockedFragment,
) : ActivityResultCallback<ActivityResult?> {
  override fun onActivityResult(result: ActivityResult?) {
    fragment.refreshPermissionState()
  }
}
