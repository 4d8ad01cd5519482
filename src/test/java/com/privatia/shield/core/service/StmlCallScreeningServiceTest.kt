/*
 * Each test signs a user in through SignedInGraph and sets premium status and blocked numbers on
 * it. It then screens a number by building the service from the intent the system binds with, and
 * polls Robolectric's shadow for the response.
 */
package com.privatia.shield.core.service

import android.content.Intent
import android.net.Uri
import android.telecom.CallScreeningService
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.StmlApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CallDetailsBuilder

/** The call screening service bound as the system binds it, injected by StmlApp's graph, answering incoming calls. */
@RunWith(RobolectricTestRunner::class)
class StmlCallScreeningServiceTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val graph = SignedInGraph(app)

    @After
    fun close() = graph.close()

    /**
     * Polls up to 200 times at 50 ms each, about 10 seconds, before failing with "no answer".
     */
    private fun screen(number: String): CallScreeningService.CallResponse {
        val bind = Intent(CallScreeningService.SERVICE_INTERFACE).setPackage(app.packageName)
        // single() fails if the package has no service for the screening action, or has more than
        // one.
        assertEquals(StmlCallScreeningService::class.java.name, app.packageManager.queryIntentServices(bind, 0).single().serviceInfo.name)
        val service = Robolectric.buildService(StmlCallScreeningService::class.java, bind).create().get()
        service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null)).build())
        // the service answers from the graph's io dispatcher
        repeat(200) {
            // repeat is inline, so this return leaves screen itself with the first recorded
            // response.
            shadowOf(service).lastRespondToCallInput.takeIf { it.isPresent }?.let { return it.get().callResponse }
            Thread.sleep(50)
        }
        error("no answer")
    }

    @Test
    fun rejectsACallerThePremiumUserBlockedAndLetsOthersThrough() {
        graph.signIn("38641000161")
        graph.buyPremium()
        graph.block("+38641666666")

        val blocked = screen("+38641666666")
        assertTrue(blocked.rejectCall && blocked.disallowCall && blocked.silenceCall)
        // A rejected call is still kept in the call log.
        assertFalse(blocked.skipCallLog)
        assertFalse(screen("+38641111222").rejectCall)
    }

    @Test
    fun aFreemiumUsersBlockedCallerRingsThrough() {
        graph.signIn("38641000162")
        graph.block("+38641666666")
        // Without buyPremium, the same block does not reject the call.
        assertFalse(screen("+38641666666").rejectCall)
    }
}
