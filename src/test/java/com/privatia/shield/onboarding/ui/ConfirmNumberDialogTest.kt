package com.privatia.shield.onboarding.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.navigation.PhoneConfirmListener
import com.privatia.shield.onboarding.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The confirm-number dialog shows the number and hands "next" to the listening screen, then closes. */
@RunWith(RobolectricTestRunner::class)
class ConfirmNumberDialogTest {
    class Listener : Fragment(), PhoneConfirmListener {
        val calls = mutableListOf<String>()
        override fun onConfirm() { calls += "confirm" }
        override fun onResend() { calls += "resend" }
    }

    private val start = AppStart()

    @After
    fun tearDown() = start.close()

    @Test
    fun nextConfirmsTheNumberToTheListenerAndCloses() {
        val activity = start.onboarding()
        val listener = Listener()
        activity.supportFragmentManager.beginTransaction().add(listener, "listener").commitNow()
        val dialog = ConfirmNumberDialog().apply { arguments = android.os.Bundle().apply { putString("phoneNumber", "+358 40 1234567") } }
        dialog.showNow(activity.supportFragmentManager, "confirm")
        start.idle()
        val root = dialog.requireView() as ViewGroup
        assertTrue((root.getChildAt(0) as TextView).text.endsWith("+358 40 1234567"))
        root.getChildAt(1).performClick()
        start.idle()
        assertEquals(listOf("confirm"), listener.calls)
        assertNull(activity.supportFragmentManager.findFragmentByTag("confirm"))
    }
}
