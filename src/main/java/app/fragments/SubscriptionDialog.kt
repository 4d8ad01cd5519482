package app.fragments

import androidx.fragment.app.Fragment
import app.billing.BillingClientLifecycle

/**
 * The subscription dialog as app/di's FragmentInjectorImpl knows it: it sets the billing client.
 */
class SubscriptionDialog : Fragment() {
    lateinit var billingClientLifecycle: BillingClientLifecycle
}
