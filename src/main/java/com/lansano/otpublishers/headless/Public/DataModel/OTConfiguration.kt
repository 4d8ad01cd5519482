package com.lansano.otpublishers.headless.Public.DataModel

import android.graphics.Typeface

/** The app's settings for the consent UI: typefaces by font name. */
class OTConfiguration(private val typeFaces: Map<String, Typeface> = emptyMap()) {
    fun getOtTypeFaceMap(fontName: String): Typeface? = typeFaces[fontName]
}
