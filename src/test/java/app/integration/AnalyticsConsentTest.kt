package app.integration

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.consent.ACCEPT
import app.consent.REJECT
import app.consent.RecordingAppsFlyer
import app.consent.RecordingFirebaseAnalytics
import app.consent.chooseInBanner
import app.consent.preferencesOf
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
    shadows = [RecordingFirebaseAnalytics::class, RecordingAppsFlyer::class],
    instrumentedPackages = ["com.google.firebase.analytics", "com.appsflyer.internal"],
)
class AnalyticsConsentTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun clear() {
        RecordingFirebaseAnalytics.events.clear()
        RecordingAppsFlyer.events.clear()
    }

    @Test
    fun blockEventIsLoggedWithThePhoneNumberOnlyAfterConsent() {
        val manager = chooseInBanner(ACCEPT)
        FirebaseBlockingAnalytics(context, preferencesOf("+15550100"), manager).logCallBlocked()
        val (name, params) = RecordingFirebaseAnalytics.events.single()
        assertEquals("Block", name)
        assertEquals("Call", params!!.getString("BlockType"))
        assertEquals("+15550100", params.getString("CustomerPhoneNumber"))
    }

    @Test
    fun blockEventIsDroppedWithoutConsent() {
        val manager = chooseInBanner(REJECT)
        FirebaseBlockingAnalytics(context, preferencesOf("+15550100"), manager).logSmsBlocked()
        assertTrue(RecordingFirebaseAnalytics.events.isEmpty())
    }

    @Test
    fun registrationCarriesThePhoneNumberOnlyWithConsent() {
        AppsFlyerEventLogger(context, preferencesOf("+15550100"), chooseInBanner(ACCEPT)).logRegistrationEvent()
        AppsFlyerEventLogger(context, preferencesOf("+15550100"), chooseInBanner(REJECT)).logRegistrationEvent()
        val (accepted, rejected) = RecordingAppsFlyer.events
        assertEquals("af_complete_registration", accepted.first)
        assertEquals("+15550100", accepted.second!!["user_mobile_number"])
        assertEquals("af_complete_registration", rejected.first)
        assertFalse(rejected.second!!.containsKey("user_mobile_number"))
    }
}
