/*
 * Reports whether ads are on and whether the SMS messenger feature exists.
 */
package stml.shield.stmlsmscommon.domain.service

interface FeatureController {
    fun adsEnabled(): Boolean

    fun hasSmsMessengerFeature(): Boolean
}
