package com.privatia.shield.core.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.privatia.shield.BuildConfig
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import network.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StmlServerStandIn
import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

/** ServerLogoutWork as WorkManager runs it, logging a token out at the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerLogoutWorkTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StmlServerStandIn
    private lateinit var api: StmlApi

    /** The log-out call of the app's login repository; the work calls nothing else. */
    private val loginRepository by lazy {
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as AuthRepository
        object : AuthRepository by unused {
            override suspend fun updateProfile(token: String) = api.postLogout(token, "")
        }
    }

    /** The app's worker factory, with the worker's entry as app.di.AppComponent keeps it. */
    private val factory = InjectingWorkerFactory(mapOf(ServerLogoutWork::class.java.name to Provider<ChildWorkerFactory> {
        object : ChildWorkerFactory {
            override fun create(appContext: Context, workerParams: WorkerParameters) = ServerLogoutWork(loginRepository, appContext, workerParams)
        }
    }))

    @Before
    fun setUp() {
        server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
        api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL)
            .addConverterFactory(NetworkModule.NullOnEmptyConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create()).build().create(StmlApi::class.java)
    }

    @After
    fun tearDown() = server.close()

    private fun run(token: String, attempt: Int = 0): ListenableWorker.Result = runBlocking {
        TestListenableWorkerBuilder<ServerLogoutWork>(context)
            .setWorkerFactory(factory)
            .setInputData(workDataOf("auth_token_key" to token))
            .setRunAttemptCount(attempt)
            .build().doWork()
    }

    @Test
    fun logsTheTokenOutAndRetriesWhenTheServerRefuses() {
        val token = runBlocking {
            val code = api.requestOtp(ApiOtpRequest("device-1", "+4790000101"), "").code!!
            api.signUp(ApiMobileOtpCredentials("device-1", "+4790000101", code, "Robolectric"), "").accessToken
        }
        assertEquals(ListenableWorker.Result.success(), run(token))
        // the token is gone now: the server refuses it, so the work asks to be retried ...
        assertEquals(ListenableWorker.Result.retry(), run(token))
        // ... until its fourth retry, when it gives up
        assertEquals(ListenableWorker.Result.success(), run(token, attempt = 4))
    }
}
