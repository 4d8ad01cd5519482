/*
 * Callback that takes the search fragment to the subscriptions pager with the LOOKUP_PACKS
 * argument.
 */
package app.search

import androidx.navigation.fragment.findNavController
import app.mail.helpers.UiUtils
import account.SubscriptionsPagerFragmentArgs
import com.privatia.shield.R

internal class ShowLookupPacksAction(
    private val fragment: MainSearchFragment,
) : () -> Unit {
    override fun invoke() {
        // Uses exclusive popping via UiUtils and passes the args as a bundle.
        UiUtils.navigateAndPopExclusive(
            fragment.findNavController(),
            R.id.subscriptions_pager,
            SubscriptionsPagerFragmentArgs("LOOKUP_PACKS").toBundle(),
        )
    }
}
