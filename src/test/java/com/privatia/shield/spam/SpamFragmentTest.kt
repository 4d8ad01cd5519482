/*
 * Adds SpamFragment to a bare activity's content view and checks that the dashboard text view
 * reads "Spam Screen". commitNow makes the fragment's view exist before the lookup.
 */
package com.privatia.shield.spam

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.privatia.shield.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The spam tab shows its view model's title. */
@RunWith(RobolectricTestRunner::class)
class SpamFragmentTest {
    @Test
    fun showsTheSpamScreensTitle() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SpamFragment()).commitNow()
        assertEquals("Spam Screen", activity.findViewById<TextView>(R.id.text_dashboard).text.toString())
    }
}
