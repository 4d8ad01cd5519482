package com.privatia.shield.more.account

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.account.actions.AccountToSubscriptions
import com.privatia.shield.R

/** The account screen's directions (written from it): each by its action in the main graph. */
class AccountFragmentDirections private constructor() {
    companion object {
        fun accountToSubscriptions(subscriptionType: String = "SUBSCRIPTIONS"): NavDirections = AccountToSubscriptions(subscriptionType)
        fun accountToCancelSubscription(): NavDirections = ActionOnlyNavDirections(R.id.account_to_cancel_subscription)
        fun accountToGetWebAccess(): NavDirections = ActionOnlyNavDirections(R.id.account_to_get_web_access)
    }
}
