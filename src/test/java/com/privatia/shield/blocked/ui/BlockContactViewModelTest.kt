package com.privatia.shield.blocked.ui

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.blocked.usecases.AddBlockingStateContactUseCase
import app.data.dao.BlockingDao
import app.domain.PhoneNumberFormatter
import app.integration.AccountSetup
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.repository.StmlContactsRepository
import com.privatia.shield.core.data.database.StmlDatabase
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import datasource.RemoteContactsRepository
import domain.ContactMapper
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AuthRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The block sheet: blocking a number stores it as the user's blacklisted number and offers more options for it. */
@RunWith(RobolectricTestRunner::class)
class BlockContactViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun blockingANumberStoresItAndOffersMoreOptions() {
        val telephony = TelephonyUtils(context)
        val formatter = PhoneNumberFormatter(telephony)
        val contacts = StmlContactsRepository(
            context, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), telephony, db,
            unused(AuthRepository::class.java), AccountSetup(context), formatter, unused(RemoteContactsRepository::class.java),
            StmlContactPopulator(db.contactQueryDao(), formatter),
            StmlUserDefinedContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao()),
            ContactOperationsImpl(context),
        )
        val messenger = mutableListOf<String>()
        val messages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingDao::class.java)) { _, m, args ->
            if (m.name == "setNumberBlockingState") messenger += args[0] as String else error(m.name)
        } as BlockingDao
        val dispatchers = object : DispatchersProvider {
            override fun io() = Dispatchers.Unconfined
            override fun heavyNetwork() = Dispatchers.Unconfined
            override fun singleThreadExecutor() = Executor { it.run() }
        }
        val viewModel = BlockContactViewModel(
            AddBlockingStateContactUseCase(contacts, messages), dispatchers,
            SavedStateHandle(mapOf("key_feature_type" to "block_feature")), formatter, context,
        )

        viewModel.blockPhoneNumber("+38641111111", Type.SCAM, Origin.COMPANY)
        // the record is written on the database's own threads; the action follows on the main thread
        repeat(50) { if (viewModel.pendingAction.value == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }

        val action = viewModel.pendingAction.value as BlockContactViewModel.BlockContactAction.ShowMoreAction
        assertEquals(BlockingState.BLACKLISTED, runBlocking { contacts.resolveBlockingType("+38641111111") })
        assertEquals(true, action.contactId != 0L)
        assertEquals(listOf("+38641111111"), messenger)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
