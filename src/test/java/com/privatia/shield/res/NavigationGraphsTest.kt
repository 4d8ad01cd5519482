/*
 * Inflates the app's two navigation graphs under Robolectric and checks their start destinations,
 * the classes behind chosen destinations and where chosen actions lead. inflate gives NavInflater
 * a navigator provider built on a fresh activity. The className and target extensions then read
 * the inflated graph. Nothing is ever navigated, so only the graphs' structure is checked.
 */
package com.privatia.shield.res

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.privatia.shield.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationGraphsTest {
    /**
     * A new activity is built on each call, so the two tests share no fragment manager and no
     * graph.
     */
    private fun inflate(graph: Int): NavGraph {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = NavigatorProvider()
        // NavInflater asks the provider for a navigator for each element kind in the XML. Graph,
        // activity, fragment and dialog navigators are all registered, because a kind with no
        // registered navigator makes inflation throw.
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(androidx.navigation.ActivityNavigator(activity))
        provider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 1))
        provider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        return NavInflater(activity, provider).inflate(graph)
    }

    /**
     * Handles both fragment and dialog destinations, so either can be checked by class name. A
     * missing id, or a destination of another kind such as an activity or nested graph, raises
     * AssertionError.
     */
    private fun NavGraph.className(id: Int) = when (val d = findNode(id)) {
        is FragmentNavigator.Destination -> d.className
        is DialogFragmentNavigator.Destination -> d.className
        else -> throw AssertionError("no destination " + id)
    }

    /**
     * Reads the action from the graph node itself, which has no parent, so only actions declared
     * on the graph resolve. An unknown action fails through the double bang.
     */
    private fun NavGraph.target(action: Int) = getAction(action)!!.destinationId

    @Test
    fun mainGraphStartsOnBlockedAndItsActionsReachTheirScreens() {
        val g = inflate(R.navigation.mobile_navigation)
        assertEquals(R.id.navigation_blocked, g.startDestinationId)
        assertEquals("com.privatia.shield.blocked.BlockedFragment", g.className(R.id.navigation_blocked))
        assertEquals("com.privatia.shield.spam.SpamFragment", g.className(R.id.navigation_spam))
        assertEquals("com.privatia.shield.contacts.ContactsPagerFragment", g.className(R.id.navigation_contacts))
        assertEquals("com.privatia.shield.sms.ui.messages.SmsMessagesFragment", g.className(R.id.navigation_sms_messages))
        // The blocked list and the contacts list must both reach the same contact detail
        // destination.
        assertEquals(R.id.navigation_contact_detail, g.target(R.id.blocked_to_detail))
        assertEquals(R.id.navigation_contact_detail, g.target(R.id.contacts_to_detail))
        assertEquals(R.id.report, g.target(R.id.dialog_to_report))
        assertEquals(R.id.email_options, g.target(R.id.email_accounts_to_email_options))
        assertEquals(R.id.navigation_sms_messages, g.target(R.id.sms_to_sms_messages))
        // the lookup's arguments are the home's (BlockedFragmentArgs), whose search runs it
        assertEquals(R.id.navigation_blocked, g.target(R.id.action_to_premium_lookup))
    }

    @Test
    fun onboardingGraphStartsOnWelcomeAndEndsInTheSetupPager() {
        val g = inflate(R.navigation.onboarding_navigation)
        // The onboarding graph must open on the welcome screen; the checks below then follow
        // single hops between its screens.
        assertEquals(R.id.WelcomeFragment, g.startDestinationId)
        assertEquals(R.id.LoginFragment, g.target(R.id.action_welcomeFragment_to_signInFragment))
        assertEquals(R.id.OtpFragment, g.target(R.id.action_ConfirmPhoneFragment_to_OtpFragment))
        assertEquals(R.id.OnboardingPagerFragment, g.target(R.id.action_OtpFragment_to_OnboardingPagerFragment))
        // The login action's destination is resolved first and then checked by class name, which
        // className accepts for dialog destinations as well as fragments.
        assertEquals("com.privatia.shield.onboarding.ui.ConfirmNumberDialog", g.className(g.target(R.id.action_LoginFragment_to_ConfirmNumberDialog)))
    }
}
