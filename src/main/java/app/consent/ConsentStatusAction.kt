package app.consent

import android.content.Context
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import util.ConsentSettings

/**
 * A [ConsentSdkListener] that updates application-specific consent preferences based on the user's
 * status from the OneTrust SDK. It maps a specific OneTrust SDK ID to the app's internal consent
 * state for analytics, ads, and personalization.
 */
class ConsentStatusAction : ConsentSdkListener {
    /**
     * Checks the consent status for a specific SDK ID from the OneTrust SDK. Based on the status, it
     * updates the user's consent choices for analytics, ads, and personalization in the
     * application's [ConsentSettings]. For any status other than 1 or 2, all consents are set to
     * false. It also marks the consent process as complete.
     *
     * @param context The application [Context].
     * @param sdk The initialized [OTPublishersHeadlessSDK] instance.
     */
    override fun onSdkInitialized(
        context: Context,
        sdk: OTPublishersHeadlessSDK,
    ) {
        // Update App Preference on Status
        when (sdk.getConsentStatusForSDKId("018f924f-49a2-7eb0-9d97-68535830bf83")) {
            // Statuses 1 and 2 both grant all three consents. Unlike hasConsent, a status of -1
            // falls into the else branch and revokes them.
            1, 2 -> {
                ConsentSettings.setAnalyticsConsent(true)
                ConsentSettings.setAdsConsent(true)
                ConsentSettings.setPersonalizationConsent(true)
            }

            else -> {
                ConsentSettings.setAnalyticsConsent(false)
                ConsentSettings.setAdsConsent(false)
                ConsentSettings.setPersonalizationConsent(false)
            }
        }
        // Set whichever branch ran, so it records that the check happened, not that consent was
        // granted.
        ConsentSettings.consentGiven = true
    }
}
