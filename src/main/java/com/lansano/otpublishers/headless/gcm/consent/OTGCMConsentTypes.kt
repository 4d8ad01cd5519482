package com.lansano.otpublishers.headless.gcm.consent

/** The status of each Google consent mode type. */
data class OTGCMConsentTypes(
    val analyticsStorage: OTGCMConsentStatus,
    val adStorage: OTGCMConsentStatus,
    val adUserData: OTGCMConsentStatus,
    val adPersonalization: OTGCMConsentStatus,
)
