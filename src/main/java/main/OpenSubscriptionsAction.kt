/*
 * Zero-argument callback that builds pager arguments with "LOOKUP_PACKS" and navigates to the
 * subscriptions pager through UiUtils.navigateAndPopExclusive.
 */
package main

import com.privatia.shield.R
import app.mail.helpers.UiUtils
import kotlin.jvm.internal.Lambda
import androidx.navigation.NavController
import account.SubscriptionsPagerFragmentArgs

class OpenSubscriptionsAction(val navController: NavController) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val args = SubscriptionsPagerFragmentArgs("LOOKUP_PACKS")
        UiUtils.navigateAndPopExclusive(navController, R.id.subscriptions_pager, args.toBundle())
    }
}
