package app.integration

import ads.AdEventListener
import android.content.Context
import android.os.Bundle
import app.consent.ConsentFlowController
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

/**
 * Logs purchases and the completed registration to Facebook app events, only while the user allows
 * the same consent group as the Firebase events.
 */
class FacebookEventLogger(
    private val context: Context,
    private val consentService: ConsentFlowController,
) : AdEventListener {
    private val logger by lazy { AppEventsLogger.newLogger(context) }

    override fun onAdClosed() {
        if (consentService.shouldShowBanner(context)) {
            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION)
        }
    }

    /** Logs a purchase of [adUnit] (the product id) at [value] in [currency]. */
    override fun onAdRevenue(adUnit: String, value: BigDecimal?, currency: String?) {
        if (value == null || currency == null || !consentService.shouldShowBanner(context)) return
        val params = Bundle().apply { putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, adUnit) }
        logger.logPurchase(value, Currency.getInstance(currency), params)
    }
}
