/*
 * Reports call and SMS blocking to Firebase Analytics as a "Block" event, with a BlockType
 * parameter of Call or Sms. logBlockEvent builds a Bundle from the given string pairs plus the
 * stored user's phone number when there is one. It logs only when shouldShowBanner returns true
 * and otherwise writes a debug line.
 */
package app.integration

import android.content.Context
import android.os.Bundle
import app.consent.ConsentFlowController
import app.preferences.PreferenceStore
import com.google.firebase.analytics.FirebaseAnalytics
import logging.AppLogger
import stml.shield.stmlsmscommon.domain.service.BlockingAnalyticsService

class FirebaseBlockingAnalytics(
    private val context: Context,
    private val prefs: PreferenceStore,
    private val consentService: ConsentFlowController
) : BlockingAnalyticsService {

    private val analytics = FirebaseAnalytics.getInstance(context)

    fun logBlockEvent(vararg params: Pair<String, String>) {
        // Events are dropped, not queued, when this check returns false.
        if (consentService.shouldShowBanner(context)) {
            val phoneNumber = prefs.getAppUser()?.phoneNumber
            with(Bundle()) {
                params.forEach { putString(it.first, it.second) }
                // This is put after the caller's pairs, so it overwrites any caller-supplied
                // CustomerPhoneNumber entry in the same Bundle.
                phoneNumber?.run { putString("CustomerPhoneNumber", phoneNumber) }
                analytics.logEvent("Block", this)
            }
        } else {
            AppLogger.logger.debug("User consent not given. Skip event logging")
        }
    }

    override fun logCallBlocked() {
        logBlockEvent(Pair("BlockType", "Call"))
    }

    override fun logSmsBlocked() {
        logBlockEvent(Pair("BlockType", "Sms"))
    }
}
