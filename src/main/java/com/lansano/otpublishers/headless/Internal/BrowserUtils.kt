/*
 * Gives the consent SDK's Java code two static calls: a null-or-empty string check, and opening a
 * link in the device's browser.
 */
package com.lansano.otpublishers.headless.Internal

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

object BrowserUtils {
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /** Opens [url] in the browser; a device without one only logs it. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the browser.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            OTLogger.log(Log.ERROR, "OneTrust", "no browser to open $url")
        }
    }
}
