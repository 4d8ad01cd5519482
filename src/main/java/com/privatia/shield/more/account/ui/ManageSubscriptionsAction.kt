/*
 * Opens the Play Store subscription page for a fixed product ID and this app's package through an
 * ACTION_VIEW intent.
 */
package com.privatia.shield.more.account.ui

import android.content.Intent
import android.net.Uri

internal class ManageSubscriptionsAction(private val fragment: SubscriptionsFragment) : () -> Unit {
    override fun invoke() {
        // A fragment that is not attached has no context, so nothing is opened.
        val context = fragment.context ?: return

        val uri = "https://play.google.com/store/account/subscriptions?product=%s&package=%s".format("shield_premium_01", context.packageName)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)
        fragment.startActivity(intent)
    }
}
