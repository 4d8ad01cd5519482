/*
 * Styles a Button from a ButtonProperty2 plus optional color overrides. applyButtonStyle applies
 * the font first, then the text size, then the text color, and finally passes background and
 * border colors to ButtonViewHelper. applyTitleFont prefers a typeface registered in
 * OTConfiguration and otherwise builds one from style and family.
 */
package com.lansano.otpublishers.headless.UI.extensions

import android.graphics.Color
import android.graphics.Typeface
import android.widget.Button
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.Helper.ButtonViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty2
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty

internal fun Button.applyButtonStyle(
    buttonProperty: ButtonProperty2,
    otPcBackgroundColor: String?,
    otPcTextColor: String?,
    otPcButtonBorderColor: String?,
    otConfiguration: OTConfiguration?
) {
    val buttonFontProperty = buttonProperty.fontProperty

    // Apply title font style and size
    applyTitleFont(buttonFontProperty, otConfiguration)
    // The size string is parsed with toFloat, so "14" becomes 14f in scaled pixels; a null or
    // empty size keeps the current size, and non-numeric text throws NumberFormatException.
    buttonFontProperty.fontSize?.takeIf { it.isNotEmpty() }?.let { textSize = it.toFloat() }

    // Apply text color
    applyTextColor(otPcTextColor)
    ButtonViewHelper.applyButtonColors(
        context,
        this,
        buttonProperty,
        otPcBackgroundColor,
        otPcButtonBorderColor
    )
}

internal fun Button.applyTitleFont(
    titleFontProperty: FontProperty,
    otConfiguration: OTConfiguration?
) {
    val fontName = titleFontProperty.otFontName
    // Apply typeface from custom font map if available
    if (!fontName.isNullOrEmpty() && otConfiguration != null) {
        val typeface: Typeface? = otConfiguration.getOtTypeFaceMap(fontName)
        if (typeface != null) {
            setTypeface(typeface)
            // Returning here skips the fallback, so a mapped typeface is used exactly as
            // registered, without restyling.
            return
        }
    }

    // Fallback to style and family-based typeface
    val fontStyle =
        if (titleFontProperty.fontStyle != -1) titleFontProperty.fontStyle else typeface?.style ?: -1

    // A fontStyle of -1 means unset and falls back to the button's current style, or stays -1 when
    // the button has no typeface yet.
    val fontFamily = titleFontProperty.fontFamily
    val tf =
        if (!fontFamily.isNullOrEmpty()) {
            Typeface.create(fontFamily, fontStyle)
        } else {
            // With no family given, the current typeface is restyled, and Typeface.create treats a
            // null base as the default typeface.
            Typeface.create(typeface, fontStyle)
        }

    setTypeface(tf)
}

internal fun Button.applyTextColor(otPcTextColor: String?) {
    // A null or empty value leaves the text color unchanged; parseColor accepts forms like
    // "#FF0000" and throws IllegalArgumentException on unknown formats.
    otPcTextColor?.takeIf { it.isNotEmpty() }?.let {
        setTextColor(Color.parseColor(it))
    }
}
