/*
 * Callback that navigates the search fragment to the subscriptions pager without arguments, using
 * inclusive popping through UiUtils.
 */
package app.search

import androidx.navigation.fragment.findNavController
import app.mail.helpers.UiUtils
import com.privatia.shield.R

internal class SubscriptionsPagerRefreshAction(
    private val fragment: MainSearchFragment,
) : () -> Unit {
    override fun invoke() {
        UiUtils.navigateAndPopInclusive(
            fragment.findNavController(),
            R.id.subscriptions_pager,
            null,
        )
    }
}
