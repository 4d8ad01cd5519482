/*
 * Checks that AccountSetup.ensureAccount creates a single "Shield" account of type
 * com.privatia.shield that is syncable and syncs automatically for the contacts authority. The
 * result is marked fresh only on creation, and a later instance returns the same account without
 * adding another.
 */
package app.integration

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSetupTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun createsTheContactsSyncAccountOnceAndReusesIt() {
        // The `!!` fails the test if ensureAccount returns null.
        val created = AccountSetup(context).ensureAccount()!!
        assertTrue(created.fresh)
        assertEquals("Shield", created.account.name)
        assertEquals(1, ContentResolver.getIsSyncable(created.account, "com.android.contacts"))
        assertTrue(ContentResolver.getSyncAutomatically(created.account, "com.android.contacts"))

        val again = AccountSetup(context).ensureAccount()!!
        assertFalse(again.fresh)
        assertEquals(created.account, again.account)
        // Exactly one account of this type proves that the second call reused the account rather
        // than duplicating it.
        assertEquals(1, AccountManager.get(context).getAccountsByType("com.privatia.shield").size)
    }
}
