package com.privatia.shield.core

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.domain.LoginRepositoryHolderA
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderD
import app.domain.PreferencesHolder
import app.domain.ResetUser
import app.mail.helpers.DefaultDispatchers
import app.preferences.PreferenceStore
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainViewModel.SyncStatus
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.domain.model.AppUser
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.EmailInfo.EmailStatus
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository

/** The email confirmation banner of the main screen, as MainViewModel.updateEmailInfo sets it. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    private val stored = EmailInfo("user@example.org", null, EmailStatus.CONFIRMED)

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as T

    /** A login repository whose server answers [answer] (or fails when null). */
    private fun viewModel(answer: EmailInfo?): MainViewModel {
        val login = object : AuthRepository by unused() {
            override fun observeAppUser(): StateFlow<AppUser?> = MutableStateFlow(null)
            override suspend fun checkEmailStatus(): EmailInfo = answer ?: throw IllegalStateException("offline")
        }
        val preferences = object : PreferenceStore by unused() {
            override fun getEmailInfo() = stored
        }
        val database = Room.inMemoryDatabaseBuilder(app, StmlDatabase::class.java).build()
        val dispatchers = DefaultDispatchers()
        return MainViewModel(
            app, dispatchers, LoginRepositoryHolderD(login), LoginRepositoryHolderA(login), PreferencesHolder(preferences),
            LoginRepositoryHolderB(login), ResetUser(app, login, database, dispatchers, preferences)
        )
    }

    @Test
    fun pendingConfirmationShowsTheDaysLeftInTheBanner() = runBlocking {
        val inThirtySixHours = System.currentTimeMillis() / 1000 + 36 * 3600
        val model = viewModel(EmailInfo("user@example.org", inThirtySixHours, EmailStatus.CONFIRMATION_PENDING))
        model.showExpirationBanner.observeForever {}
        model.expirationText.observeForever {}
        model.updateEmailInfo(false)
        val status = model.syncStatus.value as SyncStatus.Expiring
        assertEquals(app.resources.getQuantityString(R.plurals.email_expiration_message, 2, 2L), status.expirationText)
        assertEquals(status.expirationText, model.expirationText.value)
        assertTrue(model.showExpirationBanner.value!!)
    }

    @Test
    fun expiredConfirmationOpensTheEmailRequestAndConfirmedHidesTheBanner() = runBlocking {
        val expired = viewModel(EmailInfo("user@example.org", 0, EmailStatus.CONFIRMATION_EXPIRED))
        expired.updateEmailInfo(false)
        assertEquals(SyncStatus.Sent, expired.syncStatus.value)

        val confirmed = viewModel(EmailInfo("user@example.org", null, EmailStatus.CONFIRMED))
        confirmed.showExpirationBanner.observeForever {}
        confirmed.updateEmailInfo(false)
        assertEquals(SyncStatus.Idle, confirmed.syncStatus.value)
        assertFalse(confirmed.showExpirationBanner.value!!)
    }

    @Test
    fun serverFailureFallsBackToTheStoredEmailInfo() = runBlocking {
        val model = viewModel(null)
        model.updateEmailInfo(false)
        assertEquals(stored, model.emailInfo)
        assertEquals(SyncStatus.Idle, model.syncStatus.value)
    }
}
