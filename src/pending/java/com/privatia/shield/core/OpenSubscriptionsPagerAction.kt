package com.privatia.shield.core

import app.mail.helpers.UiUtils
import com.privatia.shield.R
import i2.ActivityRequest
import account.SubscriptionsPagerFragmentArgs

class OpenSubscriptionsPagerAction(private val fragment: ActivityRequest) : () -> Unit {

    /**
     * Does the same navigation as OpenSubscriptionsAction, with the "SUBSCRIPTIONS" argument.
     */
    override fun invoke() {
        val action = SubscriptionsPagerFragmentArgs("SUBSCRIPTIONS").toBundle()
        UiUtils.navigateAndPopExclusive(fragment, R.id.subscriptions_pager, action)
    }
}
