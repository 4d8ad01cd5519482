/*
 * Wraps a NavController as a no-argument callback that opens the subscriptions pager with the
 * SUBSCRIPTIONS argument, through UiUtils.navigateAndPopExclusive.
 */
package com.privatia.shield.core

import app.mail.helpers.UiUtils
import com.privatia.shield.R
import androidx.navigation.NavController
import account.SubscriptionsPagerFragmentArgs

class OpenSubscriptionsAction(private val fragment: NavController) : () -> Unit {

    override fun invoke() {
        val action = SubscriptionsPagerFragmentArgs("SUBSCRIPTIONS").toBundle()
        UiUtils.navigateAndPopExclusive(fragment, R.id.subscriptions_pager, action)
    }
}
