package com.lansano.otpublishers.headless.UI.UIProperty

/** A text font of the consent UI: a configured font name, a style (-1 for none), a family and a size. */
data class FontProperty(
    val otFontName: String? = null,
    val fontStyle: Int = -1,
    val fontFamily: String? = null,
    val fontSize: String? = null,
)
