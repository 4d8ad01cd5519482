/*
 * Tints a switch's track and thumb from color strings, falling back to the library's grey and
 * content text colors when a value is null or empty.
 */
package com.lansano.otpublishers.headless.UI.extensions

import android.annotation.SuppressLint
import android.graphics.Color
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.privatia.shield.R

@SuppressLint("UseCompatTextViewDrawableApis")
internal fun SwitchCompat.applySwitchTint(
    toggleTrackColor: String?,
    toggleThumbColor: String?
) {
    // setTint returns Unit, which is not null, so the elvis fallback runs only when the color
    // string is null or empty.
    toggleTrackColor?.takeIf { it.isNotEmpty() }?.let {
        this.trackDrawable.setTint(Color.parseColor(it))
    } ?: this.trackDrawable.setTint(
        ContextCompat.getColor(
            this.context,
            R.color.light_greyOT
        )
    )
    toggleThumbColor?.takeIf { it.isNotEmpty() }?.let {
        this.thumbDrawable.setTint(Color.parseColor(it))
    } ?: this.thumbDrawable.setTint(
        ContextCompat.getColor(
            this.context,
            R.color.contentTextColorOT
        )
    )
}
