/*
 * Each test builds the overlay intent with OverlayIntentFactory, drives OverlayActivity to resumed
 * with Robolectric's setup, and idles the main looper before reading the view binding. The ad
 * helper polls the ad row's visibility. This is needed because the account change made through
 * SignedInGraph after the overlay is open arrives off the main thread.
 */
package com.privatia.shield.core.service.caller_id

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.callerid.OverlayIntentFactory
import com.privatia.shield.StmlApp
import com.privatia.shield.core.service.SignedInGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stml.shield.stmlsmscommon.data.model.Severity

/** The caller-ID overlay started as PhoneStateReceiver starts it, injected by StmlApp's graph. */
@RunWith(RobolectricTestRunner::class)
class OverlayActivityTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)

    @After
    fun close() = graph.close()

    private fun start(info: PhoneInfo?, dismiss: Boolean = false): OverlayActivity {
        val intent = OverlayIntentFactory(app).buildOverlayIntent(info, true)
        // The dismiss extra is added after the factory has built the intent.
        if (dismiss) intent.putExtra("dismiss", true)
        return Robolectric.buildActivity(OverlayActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The ad row once the account's change has reached the overlay (the ad is served off the main thread). */
    private fun OverlayActivity.ad(expected: Int): Int {
        // Polls up to 100 times at 50 ms each; on timeout the last visibility is returned, so the
        // assertion reports it.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (binding.adTemplate.visibility == expected) return expected
            Thread.sleep(50)
        }
        return binding.adTemplate.visibility
    }

    @Test
    fun showsTheCallerAndAnAdWhileTheUserIsFreemium() {
        graph.signIn("38641000164")
        val overlay = start(PhoneInfo("ACME Sales", "+4790000777", true, arrayOf("Sales", "Reported 12 times"), severity = Severity.DANGEROUS))
        assertEquals("ACME Sales", overlay.binding.overlayTextViewName.text)
        assertEquals("+4790000777", overlay.binding.overlayTextViewNumber.text)
        // The tag array is shown joined by newlines.
        assertEquals("Sales\nReported 12 times", overlay.binding.overlayTags.text)

        // the account's changes reach the open overlay: a freemium user sees an ad, a premium one none
        graph.autoLookup(true)
        assertEquals(View.VISIBLE, overlay.ad(View.VISIBLE))
        graph.buyPremium()
        // buyPremium on the open overlay's account hides the ad row as GONE.
        assertEquals(View.GONE, overlay.ad(View.GONE))
    }

    @Test
    fun anUnknownCallerIsShownAsUnidentifiedAndADismissClosesTheOverlay() {
        val overlay = start(PhoneInfo(null, "+4790000778"))
        // A null name shows the unidentified string resource.
        assertEquals(app.getString(com.privatia.shield.R.string.caller_id_unidentified_desc), overlay.binding.overlayTextViewName.text)
        // A dismiss intent with no caller info starts an overlay that is already finishing once
        // set up.
        assertTrue(start(null, dismiss = true).isFinishing)
    }
}
