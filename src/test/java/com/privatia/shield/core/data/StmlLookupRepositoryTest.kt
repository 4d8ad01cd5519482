/*
 * Checks StmlLookupRepository.lookupEntry against an in-memory StmlDatabase. A number with both a
 * filter record and a contact gets the contact's display name and the filter record's severity. A
 * number with neither gives null. Preferences and the remote API are java.lang.reflect.Proxy
 * objects, so the answer must come from the two DAOs alone.
 */
package com.privatia.shield.core.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.contact.filter.FilterRecord
import app.domain.FilterRecordNames
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Severity
import util.JsonConverter

@RunWith(RobolectricTestRunner::class)
class StmlLookupRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lets the DAO calls run directly on the test thread inside
     * runBlocking. Each test instance gets its own in-memory database, which close() releases.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun contactNameWinsAndFilterRecordFillsTheRestWithoutAutoLookup() = runBlocking {
        // This filter record names the number Shop with DANGEROUS severity. The asserted
        // displayName therefore shows which source supplied the name.
        db.contactQueryDao().upsertAll(arrayOf(FilterRecord(
            "1", null, null, "Shop", null, null, null, Severity.DANGEROUS, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER,
            "+38641111111", null, null, 1, true, null, false, false, BlockingState.NOT_SET,
        )))
        db.contactsDao().insertContacts(arrayOf(ContactRecord(rowId = 1, contactId = 5, phoneNumber = "+38641111111", displayName = "Ann", lastUpdateTimestamp = 1)))
        // The contact is whitelisted, yet the test still expects the filter record's DANGEROUS
        // severity in the returned entry.
        db.contactsDao().setContactBlockingState(5, BlockingState.WHITELISTED, false)
        // Every PreferenceStore call returns null through this proxy. A method with a primitive
        // return type would throw a NullPointerException instead.
        val preferences = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PreferenceStore::class.java)) { _, _, _ -> null } as PreferenceStore
        // Any StmlApi call throws with the method's name, so a remote lookup would surface as an
        // error and fail the test.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StmlApi::class.java)) { _, m, _ -> error("no remote lookup: ${m.name}") } as StmlApi
        val repository = StmlLookupRepository(
            db.contactQueryDao(), db.contactsDao(), PhoneNumberFormatter(TelephonyUtils(context)), FilterRecordNames(),
            ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, api, { error("unused") }, { error("unused") }, preferences,
        )
        val entry = repository.lookupEntry("+38641111111", false)!!
        assertEquals(listOf<Any?>("Ann", Severity.DANGEROUS), listOf(entry.displayName, entry.severity))
        // A number with neither a contact nor a filter record gives null rather than an empty
        // entry.
        assertNull(repository.lookupEntry("+38642222222", false))
    }
}
