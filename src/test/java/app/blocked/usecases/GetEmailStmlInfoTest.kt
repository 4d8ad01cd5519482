package app.blocked.usecases

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.contact.filter.EmailMessageIdToStmlInfo
import app.contact.filter.FilterRecord
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferencesMigrator
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.ContactRepository
import repository.EmailPayloadProcessor
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import util.JsonConverter

/** The sender info of an email: the contacts, then the email filter records, then the stored mail's info. */
@RunWith(RobolectricTestRunner::class)
class GetEmailStmlInfoTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val stored = HashMap<String, EmailMessageIdToStmlInfo>()
    private val info: GetEmailStmlInfo

    init {
        AndroidKeyStoreStandIn.install()
        val telephony = TelephonyUtils(context)
        val filters = FilterRepository(
            context, StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), proxy(StmlApi::class.java) { _, _ -> error("no api") },
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony),
            db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        val contacts = proxy(ContactRepository::class.java) { name, _ -> if (name == "getRecordsByType") emptyList<Any>() else error(name) }
        val emails = proxy(EmailPayloadProcessor::class.java) { name, args -> if (name == "getEmailsFor") stored[args[0]] else error(name) }
        info = GetEmailStmlInfo(contacts, filters, emails)
        runBlocking {
            db.contactQueryDao().upsertAll(arrayOf(FilterRecord(
                "1", "Ann", "Lee", null, null, Type.SCAM, Origin.COMPANY, Severity.DANGEROUS, BlockingCategory.EMAIL,
                BlockingSource.EMAIL_SENDER, "spam@example.com", null, null, 1, true, null, true, false, BlockingState.NOT_SET,
            )))
        }
    }

    @After
    fun close() = db.close()

    @Test
    fun filterRecordsThenStoredMailGiveTheSenderInfo() = runBlocking {
        val found = info.getEmailStmlInfo("spam@example.com", "spam@example.com")!!
        assertEquals(Type.SCAM, found.type)
        assertEquals("Ann Lee", found.displayName)
        assertEquals("Lee", found.lastName)
        assertTrue(found.topSpammer)

        assertNull(info.getEmailStmlInfo("friend@example.com", "friend@example.com"))
        stored["friend@example.com"] = EmailMessageIdToStmlInfo("friend@example.com", Type.SALES, null, null, "Shop", null)
        val fromMail = info.getEmailStmlInfo(null, "friend@example.com")!!
        assertEquals(Type.SALES, fromMail.type)
        assertEquals("Shop", fromMail.displayName)
        assertEquals(BlockingState.NOT_SET, fromMail.blockingState)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args ?: emptyArray()) } as T
}
