/*
 * Checks StmlPreferences with the AndroidKeyStore provider installed again before each test. An
 * access token reads back from a fresh instance but never appears in plain text in the preferences
 * file. The passphrase from getOrCreatePs stays the same across instances and differs from the
 * STML key's string form. Each call builds a new StmlPreferences, so values must survive through
 * storage.
 */
package com.privatia.shield.core.data.preferences

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.KeyStore

@RunWith(RobolectricTestRunner::class)
class StmlPreferencesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun preferences() = StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper()))

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun tokensAreStoredEncrypted() {
        preferences().putAccessToken("plain-token-value")
        assertEquals("plain-token-value", preferences().getToken())
        val raw = context.getSharedPreferences(StmlPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE).all
        // Only the stored values are scanned; the preference keys are not checked.
        assertFalse(raw.values.any { it.toString().contains("plain-token-value") })
    }

    @Test
    fun databasePassphraseIsCreatedOnceAndKept() {
        val first = preferences().getOrCreatePs()
        assertEquals(first, preferences().getOrCreatePs())
        // a secret of its own, not the text of the key store's key object
        assertNotEquals(KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getKey("STML", null).toString(), first)
    }
}
