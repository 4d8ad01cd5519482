package util

/** The consent the user gave for analytics, ads and personalization, as the consent actions last set it. */
object ConsentSettings {
    @Volatile
    var analytics = false
        private set

    @Volatile
    var ads = false
        private set

    @Volatile
    var personalization = false
        private set

    /** Set once the consent status has been read and applied. */
    @Volatile
    var consentGiven = false

    fun setAnalyticsConsent(granted: Boolean) {
        analytics = granted
    }

    fun setAdsConsent(granted: Boolean) {
        ads = granted
    }

    fun setPersonalizationConsent(granted: Boolean) {
        personalization = granted
    }
}
