/*
 * Checks how the consent button picked in the banner controls what three analytics loggers, taken
 * from the signed-in graph, send out. Robolectric shadows record the calls to Firebase Analytics,
 * AppsFlyer and Facebook app events in static lists. The lists are cleared before each test and
 * the graph is closed after it. Each test signs in, chooses a button, fires one event per logger
 * and then inspects what was recorded.
 */
package app.integration

import androidx.test.core.app.ApplicationProvider
import app.consent.ACCEPT
import app.consent.REJECT
import app.consent.RecordingAppsFlyer
import app.consent.RecordingFacebookEvents
import app.consent.RecordingFirebaseAnalytics
import app.consent.chooseInBanner
import com.privatia.shield.StmlApp
import com.privatia.shield.core.service.SignedInGraph
import java.math.BigDecimal
import java.util.Currency
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Shadows only take effect on classes Robolectric instruments, so the SDK packages are listed here
 * so the recording shadows can intercept them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [RecordingFirebaseAnalytics::class, RecordingAppsFlyer::class, RecordingFacebookEvents::class],
    instrumentedPackages = ["com.google.firebase.analytics", "com.appsflyer.internal", "com.facebook.appevents"],
)
class AnalyticsConsentTest {
    private val graph = SignedInGraph(ApplicationProvider.getApplicationContext<StmlApp>())

    @After
    fun close() = graph.close()

    /**
     * The recorders are static and outlive a test, so clearing them keeps the single() assertions
     * from seeing events left over from earlier tests.
     */
    @Before
    fun clear() {
        RecordingFirebaseAnalytics.events.clear()
        RecordingAppsFlyer.events.clear()
        RecordingFacebookEvents.purchases.clear()
    }

    /**
     * The number signed in here is the one the accepted case later expects as CustomerPhoneNumber
     * and user_mobile_number.
     */
    private fun logEverything(button: Int) {
        graph.signIn("15550100")
        chooseInBanner(button)
        // the loggers as StmlApp's graph hands them out, on its consent manager and preferences
        graph.graph.firebaseBlockingAnalytics().logCallBlocked()
        graph.graph.appsFlyerLoggerProvider.get().logRegistrationEvent()
        graph.graph.facebookLoggerProvider.get().onAdRevenue("shield_premium_01", BigDecimal("4.99"), "USD")
    }

    @Test
    fun afterConsentEventsCarryTheUsersData() {
        logEverything(ACCEPT)
        // single() also asserts that exactly one Firebase event was logged.
        val (name, params) = RecordingFirebaseAnalytics.events.single()
        assertEquals("Block", name)
        assertEquals("Call", params!!.getString("BlockType"))
        assertEquals("15550100", params.getString("CustomerPhoneNumber"))
        val (event, values) = RecordingAppsFlyer.events.single()
        assertEquals("af_complete_registration", event)
        assertEquals("15550100", values!!["user_mobile_number"])
        assertEquals(
            Triple("shield_premium_01", BigDecimal("4.99"), Currency.getInstance("USD")),
            RecordingFacebookEvents.purchases.single(),
        )
    }

    @Test
    fun withoutConsentEventsAreDroppedOrLeaveThePhoneNumberOut() {
        // After REJECT, Firebase and Facebook record nothing, while AppsFlyer still records the
        // registration but without the user_mobile_number key.
        logEverything(REJECT)
        assertTrue(RecordingFirebaseAnalytics.events.isEmpty())
        assertTrue(RecordingFacebookEvents.purchases.isEmpty())
        val (event, values) = RecordingAppsFlyer.events.single()
        assertEquals("af_complete_registration", event)
        assertFalse(values!!.containsKey("user_mobile_number"))
    }
}
