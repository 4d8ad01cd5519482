/*
 * Routes an activity result back to a fragment chosen by kind. Kind 0 expects a
 * DeleteAccountFragment that receives an SMS Retriever result, and any other value expects a
 * SpamRoleFragment that receives a role request result. The cast is unchecked, so a kind that does
 * not match its fragment throws ClassCastException.
 */
package account

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.privatia.shield.more.account.ui.DeleteAccountFragment
import app.fragments.SpamRoleFragment
import xs.AppLogger

class FragmentResultHandler(fragment: Fragment, kind: Int) : ActivityResultCallback<ActivityResult> {
    private val kind: Int
    private val fragment: Fragment

    init {
        this.kind = kind
        this.fragment = fragment
    }

    override fun onActivityResult(result: ActivityResult) {
        when (this.kind) {
            0 -> (fragment as DeleteAccountFragment).let { frag ->
                val data = result.data
                if (data != null) {
                    if (result.resultCode == Activity.RESULT_OK) {
                        val msg = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                        if (msg != null) {
                            // The first run of five digits is taken as the code; for example,
                            // "Your code is 48213." fills in 48213, and no match fills in an empty
                            // string.
                            val pattern = "(\\d{5})".toRegex()
                            val code =
                                pattern.find(msg)?.value
                                    ?: ""
                            frag.binding.verificationText.setText(code)
                        }
                    } else {
                        // A non-OK result with data goes to handleDialog, while a null data intent
                        // is ignored whatever the result code.
                        frag.viewModel.handleDialog()
                    }
                }
            }
            else -> (fragment as SpamRoleFragment).let { frag ->
                AppLogger.logger.log("Request spam role result: $result")
                // The role result is only logged, and the fragment proceeds to CALL_PERMISSIONS
                // whether the role was granted or not.
                frag.proceed(SpamRoleFragment.RoleAction.CALL_PERMISSIONS)
            }
        }
    }
}
