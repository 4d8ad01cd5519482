/*
 * Starts OnboardingActivity the way RoutingActivity hands it off on a fresh install, and checks
 * where it lands and what its screens do. It covers the welcome screen's policy link, the
 * not-logged-in start after an expired session, the loading screen's logout, the reset of a stored
 * user and the double back press that exits. AppStart owns the application, its graph and the
 * server on the API port; each test gets a new one, and tearDown closes the server.
 */
package com.privatia.shield.onboarding

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import app.contacts.AppLinksProvider
import com.privatia.shield.R
import com.privatia.shield.core.service.ServerLogoutWork
import com.privatia.shield.onboarding.ui.PolicyViewerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** OnboardingActivity as the launcher starts it on a fresh install, its screens' view models from the app's graph. */
@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    private val start = AppStart()

    @After
    fun tearDown() = start.close()

    @Test
    fun freshInstallStartsOnWelcomeWhosePolicyLinkShowsThePolicyPage() {
        val activity = start.onboarding()
        assertEquals(R.id.WelcomeFragment, activity.nav().currentDestination?.id)

        val policy = activity.findViewById<TextView>(R.id.WelcomeFragment_policy_tv)
        val text = policy.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // The policy text carries two clickable spans, and the one whose text reads "privacy
        // policy" is the one clicked.
        assertEquals(2, spans.size)
        spans.first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "privacy policy" }.onClick(policy)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PolicyViewerActivity::class.java.name, started.component?.className)
        // The viewer receives the privacy policy URL that AppLinksProvider builds, under the
        // "linkKey" extra.
        assertEquals(AppLinksProvider(activity).buildAppLinks().privacyPolicy, started.getStringExtra("linkKey"))
        // the policy page loads in the viewer's WebView
        val viewer = org.robolectric.Robolectric.buildActivity(PolicyViewerActivity::class.java, started).setup().get()
        assertEquals(started.getStringExtra("linkKey"), shadowOf(viewer.binding.webView).lastLoadedUrl)
    }

    @Test
    fun expiredSessionStartsOnNotLoggedIn() {
        start.preferences.putUserSessionExpired(true)
        val activity = start.onboarding()
        assertEquals(R.id.NotLoggedInFragment, activity.nav().currentDestination?.id)
        // The expired-session flag alone picks this start destination, with nothing stacked
        // beneath it.
        assertEquals(null, activity.nav().previousBackStackEntry)
    }

    @Test
    fun loadingWithoutAStoredUserOffersTheLogoutThatLeadsToNotLoggedIn() {
        val activity = start.onboarding()
        activity.nav().navigate(R.id.LoadingUserStateFragment)
        // Lets the loading screen settle before its button's visibility is read.
        start.idle()
        val logout = activity.findViewById<View>(R.id.LoadingUserState_action_btn)
        assertEquals(View.VISIBLE, logout.visibility)
        logout.performClick()
        start.idleUntil { activity.nav().currentDestination?.id == R.id.NotLoggedInFragment }
        assertEquals(R.id.NotLoggedInFragment, activity.nav().currentDestination?.id)
    }

    @Test
    fun aStoredUserOutsideTheLoadingAndPagerScreensIsReset() {
        // WorkManager outlives a test's application: count the logouts this test queues
        fun logouts() = WorkManager.getInstance(start.app).getWorkInfosByTag(ServerLogoutWork::class.java.name).get().size
        val before = logouts()
        // Stores a logged-in user whose token stays valid for another 60 000 ms.
        start.preferences.putInfoAfterLogin("358401234569", false, "access", "refresh", "Bearer", System.currentTimeMillis() + 60_000)
        start.onboarding()
        // The activity signs this user out and queues one ServerLogoutWork, counted by its tag.
        start.idleUntil { !start.preferences.isUserLoggedIn }
        assertFalse(start.preferences.isUserLoggedIn)
        assertEquals(before + 1, logouts())
    }

    @Test
    fun backOnTheTaskRootFirstShowsTheHintThenExits() {
        val activity = start.onboarding()
        // The first back press on the task root only shows the toast.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
