/*
 * Answers feature switches by reading boolean keys from the remote config on every call, so each
 * call returns the current config value.
 */
package app.integration

import stml.shield.stmlsmscommon.domain.service.FeatureController

/** Feature switches read from the remote config. */
class RemoteFeatureController(private val remoteConfig: RemoteConfigProvider) : FeatureController {
    override fun adsEnabled(): Boolean = remoteConfig.getBoolean(ADS_ENABLED)

    override fun hasSmsMessengerFeature(): Boolean = remoteConfig.getBoolean(SMS_MESSENGER)

    companion object {
        const val ADS_ENABLED = "ads_enabled"
        const val SMS_MESSENGER = "sms_messenger_feature"
    }
}
