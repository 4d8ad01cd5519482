/*
 * Stands in for the autofit library's AutofitTextView (not served), which the onboarding and email
 * request layouts name: a text view whose text shrinks to fit its bounds, here through the
 * platform's uniform auto-size.
 */
package me.grantland.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

class AutofitTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
    }
}
