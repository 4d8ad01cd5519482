/*
 * Builds a subscriptions URL from a fixed product id and the app's package name, then opens it
 * with an ACTION_VIEW intent started from the fragment.
 */
package com.privatia.shield.email.ui

import android.content.Intent
import android.net.Uri

/**
 * Opens the Google Play subscription management page for this app.
 */
class ManageSubscriptionsAction(
    private val fragment: EmailAccountsFragment
) : () -> Unit {
    override fun invoke() {
        // A fragment with no context does nothing.
        val fragmentContext = fragment.context ?: return
        val packageName = fragmentContext.packageName
        val productId = "shield_premium_01"
        val subscriptionsUrl =
            "https://play.google.com/store/account/subscriptions?product=$productId&package=$packageName"
        val browserIntent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(subscriptionsUrl)
        }
        fragment.startActivity(browserIntent)
    }
}
