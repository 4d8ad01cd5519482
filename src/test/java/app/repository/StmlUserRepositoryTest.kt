package app.repository

import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.StmlApp
import com.privatia.shield.core.data.preferences.model.AccountUserInfo
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.service.SignedInGraph
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account repository as StmlApp's graph builds it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StmlUserRepositoryTest {

    // The lookup repository calls getAccountCount after each lookup so that the stored account info
    // (and the count shown from it) follows the server's.
    @Test
    fun accountCountRefreshesTheStoredAccountInfoFromTheServer() = runBlocking {
        SignedInGraph(ApplicationProvider.getApplicationContext<StmlApp>()).use { graph ->
            graph.signIn("4790000011")
            val preferences = graph.graph.preferencesProvider.get()
            val repository = graph.graph.userRepositoryProvider.get()
            repository.saveAccount(AccountInfo(
                "Ana", "Novak", null, null, null, null, null, 0L, false, null, null, 0, null, false, true, true, false,
            ))
            preferences.putAccountUserInfo(AccountUserInfo("stale", null, null, null, null, null, 7, null))

            assertEquals(0, repository.getAccountCount())
            val stored = preferences.getAccountUserInfo()!!
            assertEquals("Ana", stored.firstName)
            assertNotNull(stored.registrationDate)
        }
    }
}
