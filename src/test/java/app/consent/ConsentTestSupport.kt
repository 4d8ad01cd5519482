/*
 * Robolectric shadows that replace calls into the analytics SDKs with in-memory recorders, plus a
 * helper that drives the consent banner. Each recorder keeps what it saw in companion-object state
 * shared by every test in the process, which is why a test compares counts taken before and after
 * its action. chooseInBanner builds an activity, takes the manager from the app's component, shows
 * the banner and clicks one of its buttons. It then idles the main looper so that posted work has
 * run before it returns.
 */
package app.consent

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.facebook.AccessToken
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import app.di.AppComponent
import com.google.firebase.analytics.FirebaseAnalytics
import com.privatia.shield.StmlApp
import java.math.BigDecimal
import java.util.Currency
import org.robolectric.Robolectric
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Records what the app hands to Firebase Analytics. */
@Implements(FirebaseAnalytics::class)
class RecordingFirebaseAnalytics {
    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events += name to params
    }

    @Implementation
    fun setConsent(consent: Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>) {
        // Keeps only the latest map; each call overwrites the previous one.
        RecordingFirebaseAnalytics.consent = consent
    }

    companion object {
        val events = mutableListOf<Pair<String, Bundle?>>()
        var consent: Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>? = null
    }
}

/** Records the events the app logs to AppsFlyer (the class AppsFlyerLib.getInstance() returns). */
@Implements(className = "com.appsflyer.internal.AFb1vSDK")
class RecordingAppsFlyer {
    @Implementation
    fun logEvent(context: Context, name: String, values: Map<String, Any>?) {
        events += name to values
    }

    @Implementation
    fun start(context: Context) {
        // Counts starts, so a test can check that one choice added exactly one more.
        starts++
    }

    companion object {
        val events = mutableListOf<Pair<String, Map<String, Any>?>>()
        var starts = 0
    }
}

/** Records the purchases and events the app logs to Facebook app events. */
@Implements(AppEventsLogger::class)
class RecordingFacebookEvents {
    /**
     * The empty body replaces the real constructor, so the logger's own setup never runs.
     */
    @Implementation
    fun __constructor__(context: Context, applicationId: String?, accessToken: AccessToken?) {}

    @Implementation
    fun logPurchase(amount: BigDecimal, currency: Currency, params: Bundle?) {
        // From params only the content id is kept, null when params or that key is missing, next
        // to the amount and currency.
        purchases += Triple(params?.getString(AppEventsConstants.EVENT_PARAM_CONTENT_ID), amount, currency)
    }

    companion object {
        val purchases = mutableListOf<Triple<String?, BigDecimal, Currency>>()
    }
}

/**
 * Starts StmlApp's consent manager (the graph's) as the app does, runs [beforeChoice], shows the banner from an activity
 * and clicks [button] in it.
 */
internal fun chooseInBanner(button: Int, beforeChoice: (OneTrustConsentManager) -> Unit = {}): OneTrustConsentManager {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // The manager comes from the app's generated component, as the app's dependency graph provides
    // it.
    val manager = ((activity.application as StmlApp).generatedComponent() as AppComponent).consentManagerProvider.get()
    // Runs before the banner exists, so a test can queue work or read counters ahead of the
    // choice.
    beforeChoice(manager)
    manager.showWelcomeInfo(activity, null, null)
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    // Idling lets the work posted by the click run before the manager is returned.
    ShadowLooper.idleMainLooper()
    return manager
}

/**
 * The dialog's positive and negative buttons, passed to chooseInBanner as button.
 */
const val ACCEPT = DialogInterface.BUTTON_POSITIVE
const val REJECT = DialogInterface.BUTTON_NEGATIVE
