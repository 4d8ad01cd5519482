package com.privatia.shield.blocked.ui

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.blocked.usecases.LoginRepositoryHolder
import app.blocked.usecases.NumberBlockingCheckUseCase
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import app.blocked.usecases.ToggleWhiteListUseCase
import app.contact.filter.FilterRecord
import app.data.dao.BlockingDao
import app.domain.FilterRecordNames
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.integration.AccountSetup
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.preferences.PreferencesMigrator
import app.repository.StmlContactsRepository
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import datasource.RemoteContactsRepository
import di.ErrorMapper
import domain.ContactMapper
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository
import repository.ContactRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import util.JsonConverter

/** The recents' menu shows a number on the user's block list as blocked, not as allowed. */
@RunWith(RobolectricTestRunner::class)
class RecentCallMenuViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun aBlacklistedCallLogNumberShowsAsBlocked() = runBlocking {
        AndroidKeyStoreStandIn.install()
        val telephony = TelephonyUtils(context)
        val formatter = PhoneNumberFormatter(telephony)
        val contacts = StmlContactsRepository(
            context, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), telephony, db,
            unused(AuthRepository::class.java), AccountSetup(context), formatter, unused(RemoteContactsRepository::class.java),
            StmlContactPopulator(db.contactQueryDao(), formatter),
            StmlUserDefinedContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao()),
            ContactOperationsImpl(context),
        )
        val filters = FilterRepository(
            context, StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(StmlApi::class.java),
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), telephony, JsonConverter(), db.blockedCallDao(), formatter,
            db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        db.contactQueryDao().upsertAll(arrayOf(FilterRecord(
            "1", null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, "+38642222222", null, null,
            1, true, null, false, false, BlockingState.BLACKLISTED,
        )))
        val login = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            if (m.name == "getAppUser") null else error(m.name)
        } as AuthRepository
        val messages = unused(BlockingDao::class.java)
        val dispatchers = object : DispatchersProvider {
            override fun heavyNetwork() = error("unused")
            override fun singleThreadExecutor() = error("unused")
        }
        val model = RecentCallMenuViewModel(
            ToggleBlockIfExists(contacts, messages), ToggleWhiteListUseCase(contacts, messages), dispatchers,
            NumberBlockingCheckUseCase(contacts, filters), filters, FilterRecordNames(), LoginRepositoryHolder(login),
            SavedStateHandle(mapOf("key_call_log_number_argument" to "+38642222222")),
            ReportNumberUseCase(context, unused(ContactRepository::class.java)),
        )
        model.isBlacklisted.observeForever { }
        model.isWhitelisted.observeForever { }
        repeat(50) {
            if (model.isBlacklisted.value == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
            }
        }
        assertEquals(true, model.isBlacklisted.value)
        assertEquals(false, model.isWhitelisted.value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
