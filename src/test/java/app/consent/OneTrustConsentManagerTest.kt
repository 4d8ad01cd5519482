/*
 * Checks what a choice in the consent banner changes: the flags in ConsentSettings, the consent
 * map handed to Firebase, the number of AppsFlyer starts and the manager's own answers. The
 * Firebase and AppsFlyer packages are instrumented and shadowed by the recorders, so their calls
 * land in memory instead of in the SDKs.
 */
package app.consent

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import util.ConsentSettings

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [RecordingFirebaseAnalytics::class, RecordingAppsFlyer::class],
    instrumentedPackages = ["com.google.firebase.analytics", "com.appsflyer.internal"],
)
class OneTrustConsentManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun acceptedBannerReachesTheConsentActions() {
        var startsBeforeChoice = 0
        // The start count is read before the click because the recorder's counter is shared across
        // tests; accepting must add exactly one.
        val manager = chooseInBanner(ACCEPT) { startsBeforeChoice = RecordingAppsFlyer.starts }
        assertEquals(startsBeforeChoice + 1, RecordingAppsFlyer.starts)
        assertTrue(ConsentSettings.analytics && ConsentSettings.ads && ConsentSettings.personalization)
        assertEquals(ConsentStatus.GRANTED, RecordingFirebaseAnalytics.consent!![ConsentType.AD_USER_DATA])
        assertTrue(manager.hasConsent(context))
        // Accepting also allows this purpose id.
        assertTrue(manager.isPurposeAllowed(context, "018f924f-46c5-7239-bb14-1cb09e685160"))
    }

    @Test
    fun rejectedBannerRevokesConsent() {
        val manager = chooseInBanner(REJECT)
        assertFalse(ConsentSettings.analytics || ConsentSettings.ads || ConsentSettings.personalization)
        // Rejecting still counts as a choice made, which is why the banner is no longer due.
        assertTrue(ConsentSettings.consentGiven)
        assertEquals(ConsentStatus.DENIED, RecordingFirebaseAnalytics.consent!![ConsentType.ANALYTICS_STORAGE])
        assertFalse(manager.hasConsent(context))
        assertFalse(manager.shouldShowBanner(context))
    }

    @Test
    fun queuedLoggingRunsOnTheChoiceAfterTheActions() {
        // Stays null until the queued block runs; the block records the analytics flag it sees at
        // that moment.
        var seenConsent: Boolean? = null
        chooseInBanner(ACCEPT) { manager ->
            manager.showConsentDialog { seenConsent = ConsentSettings.analytics }
            // Queued work does not run before a choice is made.
            assertEquals(null, seenConsent)
        }
        // After accepting, the block has run and already sees analytics on, so the consent actions
        // ran before it.
        assertEquals(true, seenConsent)
    }
}
