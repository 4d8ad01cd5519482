package app.integration

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.consent.ACCEPT
import app.consent.REJECT
import app.consent.RecordingAppsFlyer
import app.consent.RecordingFacebookEvents
import app.consent.RecordingFirebaseAnalytics
import app.consent.chooseInBanner
import app.consent.preferencesOf
import java.math.BigDecimal
import java.util.Currency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [RecordingFirebaseAnalytics::class, RecordingAppsFlyer::class, RecordingFacebookEvents::class],
    instrumentedPackages = ["com.google.firebase.analytics", "com.appsflyer.internal", "com.facebook.appevents"],
)
class AnalyticsConsentTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val preferences = preferencesOf("+15550100")

    @Before
    fun clear() {
        RecordingFirebaseAnalytics.events.clear()
        RecordingAppsFlyer.events.clear()
        RecordingFacebookEvents.purchases.clear()
    }

    private fun logEverything(button: Int) {
        val consent = chooseInBanner(button)
        FirebaseBlockingAnalytics(context, preferences, consent).logCallBlocked()
        AppsFlyerEventLogger(context, preferences, consent).logRegistrationEvent()
        FacebookEventLogger(context, consent).onAdRevenue("shield_premium_01", BigDecimal("4.99"), "USD")
    }

    @Test
    fun afterConsentEventsCarryTheUsersData() {
        logEverything(ACCEPT)
        val (name, params) = RecordingFirebaseAnalytics.events.single()
        assertEquals("Block", name)
        assertEquals("Call", params!!.getString("BlockType"))
        assertEquals("+15550100", params.getString("CustomerPhoneNumber"))
        val (event, values) = RecordingAppsFlyer.events.single()
        assertEquals("af_complete_registration", event)
        assertEquals("+15550100", values!!["user_mobile_number"])
        assertEquals(
            Triple("shield_premium_01", BigDecimal("4.99"), Currency.getInstance("USD")),
            RecordingFacebookEvents.purchases.single(),
        )
    }

    @Test
    fun withoutConsentEventsAreDroppedOrLeaveThePhoneNumberOut() {
        logEverything(REJECT)
        assertTrue(RecordingFirebaseAnalytics.events.isEmpty())
        assertTrue(RecordingFacebookEvents.purchases.isEmpty())
        val (event, values) = RecordingAppsFlyer.events.single()
        assertEquals("af_complete_registration", event)
        assertFalse(values!!.containsKey("user_mobile_number"))
    }
}
