/*
 * Intercepts touches on tab 1 so that a non-premium account cannot open it; it shows one
 * "LookupFailDialog" saying premium is needed and consumes the touch.
 */
package account

import android.view.MotionEvent
import android.view.View
import com.privatia.shield.R
import com.privatia.shield.more.account.ui.SubscriptionsPagerFragment
import com.privatia.shield.more.account.ui.SubscriptionsViewModel
import app.dialog.TextDialogFragment

class TabTouchListener(
    private val position: Int,
    private val fragment: SubscriptionsPagerFragment,
    private val premiumGated: Boolean
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // If the account info or isPremium is null, premiumGated decides; for example, isPremium
        // false gives true and the touch is blocked.
        if (position == 1 &&
            fragment.viewModel
                .accountInfo.value?.isPremium?.not() ?: premiumGated) {

            // The tag check stops repeated touch events from stacking a second dialog.
            if (fragment.childFragmentManager.findFragmentByTag("LookupFailDialog") == null) {
                fragment.context?.let { ctx ->
                    TextDialogFragment.factory.newInstance(
                        title = null,
                        body = ctx.getString(R.string.lookup_needs_premium_dialog_body),
                        action = ctx.getString(R.string.continue_action),
                        listener = LookupFailContinueAction()
                    ).showNow(fragment.childFragmentManager, "LookupFailDialog")
                }
            }
            // Returning true consumes the event, so the tab is not selected.
            return true
        }
        return false
    }
}
