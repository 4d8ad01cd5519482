/*
 * Turns the consent SDK's Google Consent Mode data into Firebase Analytics consent. On each
 * onSdkInitialized call it reads that data, fills an EnumMap with four consent types, and passes
 * the whole map to Firebase in one setConsent call. A type is GRANTED only when the SDK reports
 * GRANTED for it; any other status becomes DENIED.
 */
package app.consent

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.gcm.consent.OTGCMConsentStatus
import java.util.EnumMap

class GoogleConsentModeAction : ConsentSdkListener {
    override fun onSdkInitialized(
        context: Context,
        sdk: OTPublishersHeadlessSDK,
    ) {
        // Destructuring keeps only the second component of the result and discards the first.
        val (_, data) = sdk.getOTGoogleConsentModeData()

        val consentMap =
            EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus>(
                FirebaseAnalytics.ConsentType::class.java,
            )

        // Example: an analyticsStorage of GRANTED maps to GRANTED, and any other
        // OTGCMConsentStatus value maps to DENIED. The three entries below follow the same rule.
        consentMap[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE] =
            if (data.analyticsStorage ==
                OTGCMConsentStatus.GRANTED
            ) {
                FirebaseAnalytics.ConsentStatus.GRANTED
            } else {
                FirebaseAnalytics.ConsentStatus.DENIED
            }
        consentMap[FirebaseAnalytics.ConsentType.AD_STORAGE] =
            if (data.adStorage ==
                OTGCMConsentStatus.GRANTED
            ) {
                FirebaseAnalytics.ConsentStatus.GRANTED
            } else {
                FirebaseAnalytics.ConsentStatus.DENIED
            }
        consentMap[FirebaseAnalytics.ConsentType.AD_USER_DATA] =
            if (data.adUserData ==
                OTGCMConsentStatus.GRANTED
            ) {
                FirebaseAnalytics.ConsentStatus.GRANTED
            } else {
                FirebaseAnalytics.ConsentStatus.DENIED
            }
        consentMap[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] =
            if (data.adPersonalization ==
                OTGCMConsentStatus.GRANTED
            ) {
                FirebaseAnalytics.ConsentStatus.GRANTED
            } else {
                FirebaseAnalytics.ConsentStatus.DENIED
            }

        // Set Firebase consent
        FirebaseAnalytics.getInstance(context).setConsent(consentMap)
    }
}
