package app.integration

/**
 * Stands in for the app's remote config (Firebase Remote Config, not served here): it answers with the
 * in-app defaults, as the remote config does before a fetch.
 */
class RemoteConfigProvider {
    private val defaults = mapOf(
        RemoteFeatureController.ADS_ENABLED to true,
        RemoteFeatureController.SMS_MESSENGER to true,
    )

    fun getBoolean(key: String): Boolean = defaults[key] ?: false
}
