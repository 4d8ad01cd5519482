/*
 * A MaterialButton that reads an optional shadow color state list from its StmlButton attributes
 * and tints its shadow by enabled state. The constructor stores the default color and the disabled
 * color. setEnabled reapplies the matching one through updateShadowColor.
 */
package com.privatia.shield.core.components

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.privatia.shield.R

class StmlButton : MaterialButton {

    // -1 means no shadow color was set.
    @JvmField
    var enabledShadowColor = -1
    @JvmField
    var disabledShadowColor = -1

    /**
     * Uses the theme's materialButtonStyle as the default style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.materialButtonStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.StmlButton).apply {
            if (hasValue(0)) {
                val shadowColorList = getColorStateList(0)!!

                enabledShadowColor = shadowColorList.defaultColor
                // The negated enabled attr matches the disabled state. If the list has no such
                // entry, the enabled color is reused.
                disabledShadowColor = shadowColorList.getColorForState(intArrayOf(-android.R.attr.state_enabled), enabledShadowColor)

                updateShadowColor()
            }

            // The typed array must be recycled once its values are read.
            recycle()
        }
    }

    private fun getStateShadowColor() = if (isEnabled) enabledShadowColor else disabledShadowColor

    fun updateShadowColor() {
        val shadowColor = getStateShadowColor()

        if (shadowColor == -1) return

        // From API 28 the outline spot shadow is tinted. Older versions fall back to a TextView
        // shadow layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = shadowColor
        } else {
            setShadowLayer(1f, 0f, 0f, shadowColor)
        }

        invalidateOutline()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        updateShadowColor()
    }
}
