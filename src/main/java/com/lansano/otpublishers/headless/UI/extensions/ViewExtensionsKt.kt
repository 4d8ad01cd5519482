/*
 * Sets a view's background from a color string, leaving it unchanged when null or empty.
 */
package com.lansano.otpublishers.headless.UI.extensions

import android.graphics.Color
import android.view.View

fun View.applyBackgroundColor(color: String?) {
    if (color.isNullOrEmpty()) {
        return
    }
    this.setBackgroundColor(Color.parseColor(color))
}
