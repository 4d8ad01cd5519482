/*
 * Turns a URLSpan into a tappable span that opens the span's URL through BrowserUtils, using the
 * stored context.
 */
package com.lansano.otpublishers.headless.UI.extensions

import android.content.Context
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.lansano.otpublishers.headless.Internal.BrowserUtils

internal class LinkSpan(private val context: Context, private val span: URLSpan) : ClickableSpan() {
    override fun onClick(view: View) {
        val url = span.url
        BrowserUtils.openUrl(context, url)
    }
}
