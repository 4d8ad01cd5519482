package com.lansano.otpublishers.headless.gcm.consent

/** Google consent mode data: the defaults before any choice, and the statuses of the choice made. */
data class OTGoogleConsentModeData(
    val defaults: OTGCMConsentTypes,
    val consentType: OTGCMConsentTypes,
)
