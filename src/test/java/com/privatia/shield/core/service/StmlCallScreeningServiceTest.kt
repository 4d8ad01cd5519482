package com.privatia.shield.core.service

import android.content.Intent
import android.net.Uri
import android.telecom.CallScreeningService
import androidx.test.core.app.ApplicationProvider
import dagger.hilt.android.components.ServiceComponent
import datasource.FilterSource
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.CallDetailsBuilder
import repository.AuthRepository
import services.CallScreeningServiceInjector
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import stml.shield.stmlsmscommon.domain.service.BlockingAnalyticsService
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The call screening service bound as the system binds it, answering incoming calls. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class StmlCallScreeningServiceTest {
    private val app = ApplicationProvider.getApplicationContext<HiltTestApp>()
    private var signedIn = true
    private var blockedCalls = 0

    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        throw UnsupportedOperationException(m.name)
    } as T

    private val component = object : ServiceComponent, CallScreeningServiceInjector {
        override fun injectStmlCallScreeningService(service: StmlCallScreeningService) {
            service.filteringRepository = object : FilterSource by unused() {
                override fun getFilteringSettings(): FilteringSettings? = null
            }
            service.loginRepository = object : AuthRepository by unused() {
                override fun isSignedIn() = signedIn
            }
            // the blocking decision (part H's StmlCheckShouldBeBlocked) as it answers for one blocked number
            service.checkShouldBeBlocked = object : CheckShouldBeBlocked by unused() {
                override suspend fun invoke(number: String?) = number == "+4790000666"
            }
            service.blockingAnalyticsService = object : BlockingAnalyticsService {
                override fun logCallBlocked() { blockedCalls++ }
                override fun logSmsBlocked() = Unit
            }
            // io() runs on the test's thread, so each answer is in before screen() returns
            service.dispatcherProvider = object : DispatchersProvider {
                override fun io() = Dispatchers.Unconfined
                override fun heavyNetwork() = Dispatchers.Unconfined
                override fun singleThreadExecutor() = Executor { it.run() }
            }
        }
    }

    private fun screen(number: String): CallScreeningService.CallResponse {
        app.serviceInjector = component
        val bind = Intent(CallScreeningService.SERVICE_INTERFACE).setPackage(app.packageName)
        assertEquals(StmlCallScreeningService::class.java.name, app.packageManager.queryIntentServices(bind, 0).single().serviceInfo.name)
        val service = Robolectric.buildService(StmlCallScreeningService::class.java, bind).create().get()
        service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null)).build())
        return shadowOf(service).lastRespondToCallInput.get().callResponse
    }

    @Test
    fun rejectsABlockedCallerAndLetsOthersThrough() {
        val blocked = screen("+4790000666")
        assertTrue(blocked.rejectCall && blocked.disallowCall && blocked.silenceCall)
        assertFalse(blocked.skipCallLog)
        assertEquals(1, blockedCalls)

        assertFalse(screen("+4790000111").rejectCall)
        // signed out, nothing is blocked
        signedIn = false
        assertFalse(screen("+4790000666").rejectCall)
        assertEquals(1, blockedCalls)
    }
}
