/*
 * Drives GetWebAccessViewModel over an AccountStore whose only answering call is getAccountToken,
 * then checks code, codeState and errorMessage after one fetch. Each test builds its model through
 * fetchWith, which runs the fetch inline and then drains the main looper, so the values are set
 * before the asserts read them.
 */
package com.privatia.shield.more.account.ui

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.user.UserRepositoryCarrier
import com.privatia.shield.R
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AccountStore
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The web password fetched for the user becomes the code to copy; one that can't be fetched shows the app's error instead. */
@RunWith(RobolectricTestRunner::class)
class GetWebAccessViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Every dispatcher runs work on the calling thread, so getWebAccessCode has finished its
     * fetch, apart from any main-thread post, by the time it returns.
     */
    private val dispatchers = object : DispatchersProvider {
        override fun heavyNetwork() = Dispatchers.Unconfined
        override fun singleThreadExecutor() = Executor { it.run() }
        override fun io() = Dispatchers.Unconfined
    }

    private fun fetchWith(password: String?): GetWebAccessViewModel {
        // A null password makes getAccountToken throw as well, as every other method of the
        // interface does, so the failure test needs no second store.
        val store = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, m, _ ->
            if (m.name == "getAccountToken" && password != null) password else throw IOException("offline")
        } as AccountStore
        val viewModel = GetWebAccessViewModel(context, dispatchers, UserRepositoryCarrier(store))
        // Keeps code active: a LiveData built with map or a MediatorLiveData only computes its
        // value while it has an observer.
        viewModel.code.observeForever { }
        viewModel.getWebAccessCode()
        // Runs what was posted to the main thread, so the posted values are in place for the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun fetchedPasswordIsTheCode() {
        val viewModel = fetchWith("Xk29pQ7a")
        assertEquals("Xk29pQ7a", viewModel.code.value)
        assertNull(viewModel.errorMessage.value)
    }

    @Test
    fun failedFetchShowsTheAppErrorAndNoCode() {
        val viewModel = fetchWith(null)

        assertTrue(viewModel.codeState.value is GetWebAccessViewModel.WebAccessState.Failure)
        assertNull(viewModel.code.value)
        assertEquals(context.getString(R.string.common_app_error), viewModel.errorMessage.value)
    }

}
