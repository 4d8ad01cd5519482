package com.melletix.k9.message.html

import androidx.core.text.HtmlCompat

/** Plain text of an HTML fragment. */
object HtmlConverter {
    @JvmStatic
    fun htmlToText(html: String): String = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}
