/*
 * Tests the policy sheet from the main screen. It signs a user in through SignedInGraph, marks
 * onboarding done, and starts MainActivity with a targetScreen extra that lands on the
 * subscriptions pager. It then moves the pager to its second page and clicks the lookup packs'
 * empty text, which shows the PrivacyList sheet in the first page's child fragment manager.
 * Clicking the sheet's privacy row must start a VIEW intent carrying the privacy policy link built
 * by AppLinksProvider. The main looper is idled between steps because fragment transactions and
 * navigation run from posted work.
 */
package com.privatia.shield.onboarding.ui

import android.content.Intent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.contacts.AppLinksProvider
import app.databinding.LookupPacksFragmentBinding
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.service.SignedInGraph
import com.privatia.shield.more.account.ui.SubscriptionsPagerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The policy list. No onboarding screen opens it (nothing posts LoginFragment's ShowPrivacyList), so it
 * runs from the main screen of an onboarded user: its premium section, the lookup packs' terms link.
 */
@RunWith(RobolectricTestRunner::class)
class PolicyBottomSheetTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val signedIn = SignedInGraph(app)

    @After
    fun tearDown() = signedIn.close()

    /**
     * The main looper is idled five times so that work posted by earlier work also runs before the
     * next step.
     */
    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper() }

    @Test
    fun theTermsLinkShowsThePolicyListWhosePrivacyRowOpensThePolicyPage() {
        signedIn.signIn("358401234570")
        signedIn.graph.preferencesProvider.get().putOnboardingCompleted(true)
        // as the app's premium notification opens it (the More sheet's Premium row passes no arguments, which the pager requires)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("targetScreen", "PREMIUM_SECTION")).setup().get()
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        assertEquals(R.id.subscriptions_pager, Navigation.findNavController(main, R.id.nav_host_fragment_activity_main).currentDestination!!.id)
        val pager = host.childFragmentManager.primaryNavigationFragment as SubscriptionsPagerFragment
        // Page 1 is the lookup packs page. ViewPager2's fragment adapter tags pages "f" plus their
        // position, which the lookups below rely on.
        DataBindingUtil.getBinding<app.databinding.RecentsPagerBinding2>(pager.requireView())!!.pager.currentItem = 1
        idle()
        val lookup = pager.childFragmentManager.findFragmentByTag("f1")!!
        DataBindingUtil.getBinding<LookupPacksFragmentBinding>(lookup.requireView())!!.emptyText.performClick()
        idle()
        val subscriptions = pager.childFragmentManager.findFragmentByTag("f0")!!
        // The sheet is looked up in the first page's child fragment manager, not in the lookup
        // page's.
        val sheet = subscriptions.childFragmentManager.findFragmentByTag("PrivacyList") as PolicyBottomSheet
        sheet.requireView().findViewById<View>(R.id.policyBottomSheet_privacyPolicy_btn).performClick()
        // Drains started intents until the first ACTION_VIEW one, skipping any started earlier; if
        // none is found, first throws NoSuchElementException.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(AppLinksProvider(app).buildAppLinks().privacyPolicy, opened.dataString)
    }
}
