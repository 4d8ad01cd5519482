/*
 * Logs an AppsFlyer registration-complete event and attaches the user's phone number only when the
 * consent controller allows the given purpose.
 */
package app.integration

import analytics.AnalyticsService
import android.content.Context
import app.consent.ConsentFlowController
import app.preferences.PreferenceStore
import com.appsflyer.AppsFlyerLib
import java.util.HashMap

class AppsFlyerEventLogger(
    private val context: Context,
    private val preferences: PreferenceStore,
    private val consentService: ConsentFlowController
) : AnalyticsService {
    override fun logRegistrationEvent() {
        val params = HashMap<String, Any>()
        if (consentService.isPurposeAllowed(context, "018f924f-46c5-7239-bb14-1cb09e685160")) {
            // A missing user or phone number is sent as an empty string rather than leaving the
            // key out.
            params.put("user_mobile_number", preferences.getAppUser()?.phoneNumber.orEmpty())
        }
        // The event is logged even without consent, just with an empty parameter map.
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", params)
    }
}
