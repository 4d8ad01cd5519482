package app.blocked.usecases

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.auth.AccountLinkUseCase
import app.contact.filter.FilterRecord
import app.domain.GetFilteringSettings
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferencesMigrator
import app.sms.StmlCheckShouldBeBlocked
import blocking.BlockingCategory
import blocking.BlockingSource
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mailstore.LocalStoreProvider
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.SubscriptionInfo
import com.privatia.shield.core.domain.model.UserState
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import mailserver.LocalMailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import premium.CheckPremiumStatus
import repository.AuthRepository
import repository.ContactRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import util.JsonConverter

/** A stored mail's sender looked up in the filter records, with the blocking decision (a top spammer, blocked by the settings) for a premium user. */
@RunWith(RobolectricTestRunner::class)
class SearchEmailStmlInfoTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val server = LocalMailServer().start()

    @After
    fun stop() {
        db.close()
        GlobalContext.stopKoin()
        server.stop()
    }

    @Test
    fun aFilteredSendersMailIsFoundAndBlocked() = runBlocking {
        AndroidKeyStoreStandIn.install()
        server.deliver("spammer@bad.test", "Cheap offer", "Buy now")
        server.deliver("friend@good.test", "Lunch", "See you")
        val preferences = DI.get<Preferences>()
        val account = preferences.newAccount().apply {
            email = LocalMailServer.EMAIL
            incomingServerSettings = ServerSettings("imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", "secret", null)
        }
        preferences.saveAccount(account)
        val controller = DI.get<MessagingController>()
        controller.performMailSync(account, false)
        val inbox = DI.get<LocalStoreProvider>().getInstance(account).getFolder(account.inboxFolderId!!)
        fun uidOf(subject: String) = inbox.messageUids.single { controller.loadMessage(account, inbox.databaseId, it)!!.subject == subject }

        val telephony = TelephonyUtils(context)
        val settings = StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper()))
        settings.putFilteringSettings(FilteringSettings(blockTopSpammers = true))
        val filters = FilterRepository(
            context, settings, proxy(StmlApi::class.java) { _, _ -> error("no api") },
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony),
            db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        db.contactQueryDao().upsertAll(arrayOf(FilterRecord(
            "1", "Ann", "Lee", null, null, Type.SCAM, Origin.COMPANY, Severity.DANGEROUS, BlockingCategory.EMAIL,
            BlockingSource.EMAIL_SENDER, "spammer@bad.test", null, null, 1, true, null, true, false, BlockingState.NOT_SET,
        )))
        val contacts = proxy(ContactRepository::class.java) { name, _ ->
            when (name) {
                "getRecordsByType" -> emptyList<Any>()
                "getBlockingState" -> BlockingState.NOT_SET
                else -> error(name)
            }
        }
        val premium = SubscriptionInfo("PREMIUM", true, 0, System.currentTimeMillis() + 86_400_000, false)
        val auth = proxy(AuthRepository::class.java) { name, _ ->
            when (name) {
                "getUserState" -> UserState(false, null, subscriptionsInfo = premium)
                "checkPremiumStatus" -> premium
                else -> error(name)
            }
        }
        val check = StmlCheckShouldBeBlocked(context, filters, contacts, telephony, AccountLinkUseCase(auth), CheckPremiumStatus(auth), GetFilteringSettings(filters))
        val search = SearchEmailStmlInfo(controller, contacts, filters, check)

        val found = search.search("spammer@bad.test", uidOf("Cheap offer"))!!
        assertEquals(Type.SCAM, found.type)
        assertEquals("Ann", found.firstName)
        assertEquals(true, found.shouldBeBlocked)
        assertNull(search.search("friend@good.test", uidOf("Lunch")))
        assertTrue(search.search(null, "no-such-uid") == null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args -> answer(m.name, args ?: emptyArray()) } as T
}
