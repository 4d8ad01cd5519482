package app.repository

import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.api.model.ApiFilterSettings
import com.privatia.shield.core.domain.model.UserCredentials
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login repository as StmlApp's graph builds it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StmlLoginRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    // Signing in with the server's code stores the session; the user state then brings the
    // filtering settings kept on the server into the app.
    @Test
    fun signInStoresTheSessionAndTheUserStateBringsTheServersSettings() = runBlocking {
        SignedInGraph(app).use { graph ->
            WorkManagerTestInitHelper.initializeTestWorkManager(app)
            val preferences = graph.graph.preferencesProvider.get()
            val repository = graph.login

            repository.signIn(UserCredentials("4790000013", repository.requestOtp("4790000013").code!!))
            assertEquals("4790000013", preferences.getAppUser()!!.phoneNumber)
            assertEquals(true, preferences.getAppUser()!!.isNewUser)

            graph.graph.stmlApiProvider.get().putFilteringSettingsData(ApiFilterSettings(true, true, false, false))
            repository.checkUserState()
            assertEquals(true, preferences.getFilteringSettings()!!.blockHiddenNumbers)
        }
    }
}
