package com.privatia.shield.core.data.provider

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Directory
import android.provider.ContactsContract.PhoneLookup
import androidx.test.core.app.ApplicationProvider
import app.domain.CallerIdSettings
import app.preferences.PreferenceStore
import com.privatia.shield.core.data.preferences.model.AccountUserInfo
import com.privatia.shield.core.domain.model.LookupEntry
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.LookupApi
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The app's graph for the provider: lookups answer from [known], the user's auto lookup from [autoLookup]. */
class CallerIdTestApp : Application(), GeneratedComponentManager<Any> {
    val known = mutableMapOf<String, LookupEntry>()
    var autoLookup = true

    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, m, a -> answer(m.name, a ?: emptyArray()) })

    override fun generatedComponent(): Any = object : StmlCallerIDProvider.ProviderEntryPoint, GeneratedComponent {
        override val dispatchersProvider = proxy(DispatchersProvider::class.java) { _, _ -> Dispatchers.IO }
        override val accountPreferences = proxy(PreferenceStore::class.java) { name, _ ->
            if (name == "getAccountUserInfo") AccountUserInfo(null, null, null, null, null, null, 0, null, autoLookup)
            else throw UnsupportedOperationException(name)
        }
        override val lookupRepository = object : LookupApi {
            override suspend fun lookupEntry(number: String, auto: Boolean) = known[number]
            override suspend fun lookupDetails(number: String) = throw UnsupportedOperationException()
            override suspend fun lookupResponse(number: String) = throw UnsupportedOperationException()
        }
        override val callerIdSettings = CallerIdSettings()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = CallerIdTestApp::class)
class StmlCallerIDProviderTest {
    private val app = ApplicationProvider.getApplicationContext<CallerIdTestApp>()
    private val authority = "com.privatia.shield.callerid"
    private val columns = arrayOf(Phone._ID, Phone.DISPLAY_NAME, PhoneLookup.LABEL, Phone.PHOTO_URI)

    private fun lookup(number: String) =
        app.contentResolver.query(Uri.parse("content://$authority/phone_lookup/$number"), columns, null, null, null)!!

    @Test
    fun theDialerGetsTheDirectoryAndTheCallersNameAndSpamState() {
        Robolectric.setupContentProvider(StmlCallerIDProvider::class.java, authority)
        app.known["+4790000201"] = LookupEntry("Pushy Sales Ltd", "Sales", Severity.DANGEROUS)

        val directory = app.contentResolver.query(Uri.parse("content://$authority/directories"),
            arrayOf(Directory.ACCOUNT_TYPE, Directory.DISPLAY_NAME, Directory.TYPE_RESOURCE_ID), null, null, null)!!
        directory.moveToFirst()
        assertEquals(app.getString(com.privatia.shield.R.string.app_name), directory.getString(0))

        lookup("+4790000201").use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(-1, it.getInt(0))
            assertEquals("Pushy Sales Ltd", it.getString(1))
            assertEquals("Sales", it.getString(2))
            assertEquals("content://$authority/photo/dangerous_photo", it.getString(3))
            // the photo the dialer then opens is the provider's own image
            assertNotNull(app.contentResolver.openAssetFileDescriptor(Uri.parse(it.getString(3)), "r"))
        }
        // an unknown number, or a user who turned auto lookup off, gets no row
        assertEquals(0, lookup("+4790000202").count)
        app.autoLookup = false
        assertEquals(0, lookup("+4790000201").count)
    }
}
