/*
 * Runs as a Runnable that loads logoUrl into imageView with Glide, showing placeholderRes while
 * loading and attaching a LogoRequestListener built from navigatedFrom and logoUrl.
 */
package com.lansano.otpublishers.headless.UI.extensions

import android.util.Log.DEBUG
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

class LogoLoader(
    private val imageView: ImageView,
    private val logoUrl: String,
    // accepted but not used by the loader
    logoContainerWidth: Int,
    private val placeholderRes: Int,
    private val navigatedFrom: String
) : Runnable {
    override fun run() {
        val  requestListener = LogoRequestListener(navigatedFrom, logoUrl)
        // Only exceptions thrown while the request is being built and started are caught; Glide
        // reports load failures later, through the listener.
        try {
            val requestOptions = a6.f_2()
                .p(p5.a_2.b, placeholderRes)
            Glide.with(imageView)
                .load(logoUrl)
                .g()
                .apply(requestOptions)
                .listener(requestListener)
                .into(imageView)
        } catch (e: Exception) {
            // The error is logged at DEBUG and not rethrown.
            OTLogger.log(
                DEBUG,
                "OneTrust",
                "error on showing $navigatedFrom logo, $e"
            )
        }
    }
}
