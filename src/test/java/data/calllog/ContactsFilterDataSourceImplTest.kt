/*
 * Checks ContactsFilterDataSourceImpl.checkShouldBeBlocked on an in-memory database that holds one
 * blacklisted call filter record. source builds the data source on a real FilterRepository over
 * that database. Most other collaborators are reflection proxies that throw, naming the method, if
 * they are called at all. The subscription tier check answers with whatever canBlock the test
 * passes, so a number is expected to be blocked only when it is blacklisted and the tier allows
 * blocking.
 */
package data.calllog

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.auth.AccountLinkUseCase
import app.contact.filter.FilterRecord
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import premium.CheckPremiumStatus
import repository.AuthRepository
import repository.ContactRepository
import repository.FilterRepository
import repository.LookupApi
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import util.JsonConverter

@RunWith(RobolectricTestRunner::class)
class ContactsFilterDataSourceImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun blacklistedNumberIsBlockedOnlyForAUserWhoseTierBlocks() = runBlocking {
        db.contactQueryDao().upsertAll(arrayOf(FilterRecord(
            "1", null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER,
            "+38641111111", null, null, 1, true, null, false, false, BlockingState.BLACKLISTED,
        )))
        // With a tier that blocks, the result comes from the stored records alone: true for the
        // blacklisted number and false for the unlisted +38642222222.
        assertEquals(listOf(true, false), listOf("+38641111111", "+38642222222").map { source(canBlock = true).checkShouldBeBlocked(null, it) })
        // With a tier that does not block, even the blacklisted number is not blocked.
        assertEquals(false, source(canBlock = false).checkShouldBeBlocked(null, "+38641111111"))
    }

    private fun source(canBlock: Boolean): ContactsFilterDataSourceImpl {
        val telephony = TelephonyUtils(context)
        val formatter = PhoneNumberFormatter(telephony)
        // A real FilterRepository on the in-memory DAOs: its preference store answers null to
        // every call, while its API, the error wrapper's reset and one function argument throw if
        // they are used.
        val filters = FilterRepository(
            context, proxy(PreferenceStore::class.java) { null }, proxy(StmlApi::class.java) { error(it) }, db.contactQueryDao(), db.contactAccessMarker(),
            ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
            JsonConverter(), db.blockedCallDao(), formatter, db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        // Only userSubscriptionTierSupportsBlocking gets an answer, canBlock; any other call
        // throws IllegalStateException with the method's name.
        val tier = proxy(CheckShouldBeBlocked::class.java) { if (it == "userSubscriptionTierSupportsBlocking") canBlock else error(it) }
        val auth = proxy(AuthRepository::class.java) { error(it) }
        return ContactsFilterDataSourceImpl(
            telephony, proxy(ContactRepository::class.java) { error(it) }, filters, formatter, CheckPremiumStatus(auth), context,
            AccountLinkUseCase(auth), tier, proxy(LookupApi::class.java) { error(it) },
        )
    }

    /**
     * Creates an instance of the interface type whose every method call, including toString,
     * equals and hashCode, goes to answer with the method name; arguments are ignored, and a null
     * answer for a primitive return type throws NullPointerException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) } as T
}
