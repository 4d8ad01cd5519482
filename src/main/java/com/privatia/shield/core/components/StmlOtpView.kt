package com.privatia.shield.core.components

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.dialog.OtpCompletionListener
import com.privatia.shield.core.domain.model.UserCredentials

/**
 * Code entry field. The listener hears the code once it has the field's maxLength digits (the API's
 * code length when the layout sets none); errorEnabled shows the error state through isActivated.
 */
class StmlOtpView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    private var otpCompletionListener: OtpCompletionListener? = null

    private val codeLength: Int
        get() = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: UserCredentials.API_CODE_LENGTH

    fun setOtpCompletionListener(listener: OtpCompletionListener?) {
        otpCompletionListener = listener
    }

    fun setErrorEnabled(enabled: Boolean) {
        isActivated = enabled
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (text != null && text.length == codeLength) otpCompletionListener?.onOtpCompleted(text.toString())
    }
}
