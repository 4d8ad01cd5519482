/*
 * Checks that StmlOtpView hands its text to the OtpCompletionListener only when it reaches full
 * length. Four appended digits give nothing and the fifth fires once with "12345". After a
 * six-character LengthFilter is set, a six-digit setText fires again.
 */
package com.privatia.shield.core.components

import android.text.InputFilter
import androidx.test.core.app.ApplicationProvider
import app.dialog.OtpCompletionListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StmlOtpViewTest {
    @Test
    fun codeIsHandedOnOnceItHasAllItsDigits() {
        val view = StmlOtpView(ApplicationProvider.getApplicationContext(), null)
        val heard = mutableListOf<String?>()
        view.setOtpCompletionListener(object : OtpCompletionListener {
            override fun onOtpCompleted(otp: String?) { heard += otp }
        })
        "1234".forEach { view.append(it.toString()) }
        assertEquals(emptyList<String>(), heard)
        view.append("5")
        assertEquals(listOf("12345"), heard)

        // The completion length follows the view's LengthFilter, so after widening it to 6 the
        // next complete code has six digits.
        view.filters = arrayOf(InputFilter.LengthFilter(6))
        view.setText("654321")
        assertEquals(listOf("12345", "654321"), heard)
    }
}
