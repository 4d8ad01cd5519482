/*
 * Builds MainViewModel by hand rather than from the application graph. Each dependency interface
 * is delegated to a proxy that throws, and only the few calls the tests need are overridden. A
 * fresh in-memory StmlDatabase feeds ResetUser. Tests call updateEmailInfo or checkPremium, then
 * read syncStatus, the banner LiveData or countEvent, idling the main looper where the view model
 * posts work. Observers are registered with observeForever wherever a LiveData must stay active
 * for its value to be computed.
 */
package com.privatia.shield.core

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.domain.LoginRepositoryHolderA
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderC
import app.domain.LoginRepositoryHolderD
import app.domain.PreferencesHolder
import app.domain.RepositoryHolder
import app.domain.ResetUser
import app.mail.helpers.DefaultDispatchers
import app.preferences.PreferenceStore
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainViewModel.CountEvent
import com.privatia.shield.core.MainViewModel.SyncStatus
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.domain.model.AppUser
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.EmailInfo.EmailStatus
import com.privatia.shield.core.domain.model.SubscriptionInfo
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
import android.os.Looper
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import repository.AccountStore
import repository.AuthRepository

/** The email confirmation banner of the main screen, as MainViewModel.updateEmailInfo sets it. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * What the preference store returns, and what the view model falls back to when the server
     * call fails.
     */
    private val stored = EmailInfo("user@example.org", null, EmailStatus.CONFIRMED)

    /**
     * Proxy implements interfaces only, so T must be one. Any call that is not overridden throws
     * UnsupportedOperationException carrying the method's name, so an unexpected dependency call
     * fails the test by name.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            throw UnsupportedOperationException(m.name)
        } as T

    /**
     * A login repository whose server answers [answer] (or fails when null) and [subscription],
     * and an account with [lookups] lookups left.
     */
    private fun viewModel(answer: EmailInfo?, subscription: SubscriptionInfo? = null, lookups: Int = 0, requested: MutableList<String>? = null): MainViewModel {
        // Class delegation sends every member not overridden here to the throwing proxy.
        val login = object : AuthRepository by unused() {
            override fun observeAppUser(): StateFlow<AppUser?> = MutableStateFlow(null)
            // A null answer makes the email status check throw, which is the case the server
            // failure test relies on.
            override suspend fun checkEmailStatus(): EmailInfo = answer ?: throw IllegalStateException("offline")
            // Only tests that pass a subscription may let the view model reach checkPremiumStatus;
            // otherwise the double bang throws.
            override suspend fun checkPremiumStatus() = subscription!!
            // Records each address a confirmation is requested for; without a list the double bang
            // throws.
            override suspend fun requestEmailConfirmation(email: String) { requested!!.add(email) }
        }
        val account = object : AccountStore by unused() {
            override suspend fun getAccountCount() = lookups
        }
        val preferences = object : PreferenceStore by unused() {
            override fun getEmailInfo() = stored
        }
        val database = Room.inMemoryDatabaseBuilder(app, StmlDatabase::class.java).build()
        val dispatchers = DefaultDispatchers()
        // The same login object fills all four login holders, so whichever holder the view model
        // calls, the overrides above answer.
        return MainViewModel(
            app, dispatchers, LoginRepositoryHolderD(login), LoginRepositoryHolderA(login), PreferencesHolder(preferences),
            LoginRepositoryHolderB(login), LoginRepositoryHolderC(login), RepositoryHolder(account), ResetUser(app, login, database, dispatchers, preferences), unused()
        )
    }

    @Test
    fun pendingConfirmationShowsTheDaysLeftInTheBanner() = runBlocking {
        // Epoch seconds: 36 × 3600 = 129,600 s from now.
        val inThirtySixHours = System.currentTimeMillis() / 1000 + 36 * 3600
        val model = viewModel(EmailInfo("user@example.org", inThirtySixHours, EmailStatus.CONFIRMATION_PENDING))
        // Active observers keep both LiveData values computed; without them, value may stay null.
        model.showExpirationBanner.observeForever {}
        model.expirationText.observeForever {}
        model.updateEmailInfo(false)
        val status = model.syncStatus.value as SyncStatus.Expiring
        // 36 hours left show as 2 days, one and a half days rounded up.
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

    /** The banner's resend: the request goes out and the days left show again; an expired confirmation opens the email request instead. */
    @Test
    fun theBannersResendSendsTheRequestAndShowsTheDaysLeftAgain() {
        val requested = ArrayList<String>()
        val inThirtySixHours = System.currentTimeMillis() / 1000 + 36 * 3600
        val model = viewModel(EmailInfo("user@example.org", inThirtySixHours, EmailStatus.CONFIRMATION_PENDING), requested = requested)
        runBlocking { model.updateEmailInfo(true) }
        // Waits up to 300 polls of 10 ms for the sent text, since the resend finishes through the
        // main looper.
        repeat(300) { if (model.syncStatus.value !is SyncStatus.SentWithText) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(listOf("user@example.org"), requested)
        assertEquals(SyncStatus.SentWithText(app.getString(R.string.email_confrimation_sent)), model.syncStatus.value)
        // Advancing the looper's clock by one second brings back the days left, so the sent text
        // lasts no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(SyncStatus.Expiring(app.resources.getQuantityString(R.plurals.email_expiration_message, 2, 2L)), model.syncStatus.value)

        // This model gets no requested list, so a call to requestEmailConfirmation on it would
        // throw.
        val expired = viewModel(EmailInfo("user@example.org", 0, EmailStatus.CONFIRMATION_EXPIRED))
        runBlocking { expired.updateEmailInfo(true) }
        assertEquals(SyncStatus.Sent, expired.syncStatus.value)
    }

    @Test
    fun serverFailureFallsBackToTheStoredEmailInfo() = runBlocking {
        val model = viewModel(null)
        model.updateEmailInfo(false)
        // After the failure, emailInfo equals the stored value and the status shows no banner.
        assertEquals(stored, model.emailInfo)
        assertEquals(SyncStatus.Idle, model.syncStatus.value)
    }

    private fun promotion(subscription: SubscriptionInfo, lookups: Int = 0): CountEvent? {
        val model = viewModel(null, subscription, lookups)
        // checkPremium runs to completion inside runBlocking; idling then delivers whatever it
        // posted to the main looper.
        runBlocking { model.checkPremium() }
        shadowOf(Looper.getMainLooper()).idle()
        return model.countEvent.value
    }

    @Test
    fun promotionFollowsTheTrialPeriodAndTheLookupsLeft() {
        // One day in milliseconds, 86,400,000, the same unit as currentTimeMillis.
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        // nine of ten trial days gone (past 70 %): the upgrade promotion; two of ten: none
        assertEquals(CountEvent.Dismissed, promotion(SubscriptionInfo("TRIAL", true, now - 9 * day, now + day, false)))
        assertNull(promotion(SubscriptionInfo("TRIAL", true, now - 2 * day, now + 8 * day, false)))
        // A FREEMIUM plan without dates clears the count; a PREMIUM plan raises CountChanged with
        // two lookups left and nothing with five.
        assertEquals(CountEvent.Cleared, promotion(SubscriptionInfo("FREEMIUM", false, null, null, false)))
        assertEquals(CountEvent.CountChanged(2), promotion(SubscriptionInfo("PREMIUM", true, null, null, false), lookups = 2))
        assertNull(promotion(SubscriptionInfo("PREMIUM", true, null, null, false), lookups = 5))
    }
}
