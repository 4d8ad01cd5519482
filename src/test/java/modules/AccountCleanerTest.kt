/*
 * Checks that AccountCleaner.clear removes one account from the mail engine's Preferences and
 * leaves the others. Both objects are resolved through DI from Koin's global context, which is
 * stopped after each test.
 */
package modules

import com.melletix.k9.DI
import com.melletix.k9.Preferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountCleanerTest {
    @After
    fun stop() {
        // Without this stop, a test that starts Koin again would fail because a global context is
        // already started.
        GlobalContext.stopKoin()
    }

    @Test
    fun clearRemovesTheLinkedAccountFromTheEnginesPreferences() {
        val preferences = DI.get<Preferences>()
        val gone = preferences.newAccount().apply { email = "gone@mail.test" }
        val kept = preferences.newAccount().apply { email = "kept@mail.test" }
        preferences.saveAccount(gone)
        preferences.saveAccount(kept)

        // Two accounts are saved and only gone's uuid is cleared, so the assertions can check both
        // the removal and that kept survives as the sole account.
        DI.get<AccountCleaner>().clear(gone.uuid)

        assertNull(preferences.getAccount(gone.uuid))
        assertEquals(listOf(kept.uuid), preferences.accounts.map { it.uuid })
    }
}
