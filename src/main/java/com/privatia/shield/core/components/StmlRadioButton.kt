/*
 * Adds nothing to AppCompatRadioButton and has only the constructor that layout inflation calls.
 */
package com.privatia.shield.core.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class StmlRadioButton(context: Context, attrs: AttributeSet?) : AppCompatRadioButton(context, attrs)
