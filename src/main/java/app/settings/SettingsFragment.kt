package app.settings

import ads.NativeAdTemplate
import androidx.fragment.app.Fragment
import app.billing.BillingClientLifecycle

/**
 * The settings screen as app/di's FragmentInjectorImpl knows it: it sets these two fields.
 */
class SettingsFragment : Fragment() {
    lateinit var billingLifecycleClient: BillingClientLifecycle
    lateinit var adsService: NativeAdTemplate
}
