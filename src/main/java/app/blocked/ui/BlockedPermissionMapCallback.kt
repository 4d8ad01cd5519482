/*
 * Ignores which permissions were granted and clears the stored account through the user repository
 * on every result, including a null one.
 */
package app.blocked.ui

import androidx.activity.result.ActivityResultCallback
import com.privatia.shield.blocked.BlockedFragment

class BlockedPermissionMapCallback(
  private val fragment: BlockedFragment,
) : ActivityResultCallback<Map<String, Boolean>?> {

  override fun onActivityResult(result: Map<String, Boolean>?) {
    fragment.blockedViewModel.userRepository.clearAccount()
  }
}
