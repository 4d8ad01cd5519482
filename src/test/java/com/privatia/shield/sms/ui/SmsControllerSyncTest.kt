package com.privatia.shield.sms.ui

import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.domain.LoginRepositoryHolderA
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderC
import app.domain.LoginRepositoryHolderD
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.domain.PreferencesHolder
import app.domain.RepositoryHolder
import app.domain.ResetUser
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.TelephonyUtils
import app.sms.SmsReceiveHolder
import app.sms.dialogs.DatabaseSyncViewModel
import app.sms.sync.MessageRepositoryImpl
import com.privatia.shield.core.MainViewModel
import com.privatia.shield.core.data.database.StmlDatabase
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AuthRepository
import repository.FilterRepository
import util.JsonConverter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.TestSmsApp
import xyz.fenvaria.messenger.shared.data.TestSmsProvider
import xyz.fenvaria.messenger.shared.data.TestSmsProvider.Companion.receive

/** The SMS tab's first sync as SmsControllerFragment wires it: MainViewModel's import into the progress screen's view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestSmsApp::class)
class SmsControllerSyncTest {
    private val app = ApplicationProvider.getApplicationContext<TestSmsApp>()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

    @Test
    fun theFirstSyncShowsItsProgressUntilFinishedAndImportsThePhonesMessages() {
        TestSmsProvider.install().receive(7, "+15550007", "Hello there", 1_000)
        val db = Room.inMemoryDatabaseBuilder(app, StmlDatabase::class.java).allowMainThreadQueries().build()
        val telephony = TelephonyUtils(app)
        val repository = MessageRepositoryImpl(
            app,
            FilterRepository(
                app, unused(), unused(), db.contactQueryDao(), db.contactAccessMarker(),
                ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
                JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony), db.contactNumberDao(), { error("unused") },
                db.contactSource(), db, NameNormalizer,
            ),
            PhoneNumberFormatter(telephony),
        )
        val login = object : AuthRepository by unused() {
            override fun observeAppUser() = MutableStateFlow(null)
        }
        val dispatchers = DefaultDispatchers()
        val main = MainViewModel(
            app, dispatchers, LoginRepositoryHolderD(login), LoginRepositoryHolderA(login), PreferencesHolder(unused()),
            LoginRepositoryHolderB(login), LoginRepositoryHolderC(login), RepositoryHolder(unused()),
            ResetUser(app, login, db, dispatchers, unused()), repository,
        )
        val screen = DatabaseSyncViewModel(dispatchers, SmsReceiveHolder(repository))
        main.syncFlowLiveData.observeForever { screen.syncState.value = it }
        val finished = mutableListOf<Boolean>()
        screen.isFinished.observeForever { finished += it }

        main.startSmsDatabaseSync()
        val deadline = System.currentTimeMillis() + 10_000
        while (finished.lastOrNull() != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(true, finished.last())
        assertEquals(listOf("Hello there"), kotlinx.coroutines.runBlocking { DataSource.getAllConversationsAsList(app).map { it.snippet } })
    }
}
