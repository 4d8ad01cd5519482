/*
 * Checks RecentEmailsViewModel with no linked mailbox. The model is built on a real email
 * repository whose DAO, API and token dependencies throw if touched, plus an AuthRepository proxy
 * whose isAuthenticated answer is its only input. navigateFirstAccount must return false, and
 * navigateIfNotLoggingOut then posts Navigate or nothing depending on that answer.
 */
package com.privatia.shield.blocked.ui.email

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.blocked.usecases.IsFreemiumUser
import app.database.dao.ContactNumberDao
import app.domain.LoginRepositoryHolderD
import app.email.EmailDeleteUseCase
import app.email.GetEmailFilteringInfo
import app.email.filter.StmlEmailRepository
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import di.ErrorMapper
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository
import util.JsonConverter

/** The recent-email screen's view model without a linked mailbox (its list and block run from MainActivity in EmailScreensTest). */
@RunWith(RobolectricTestRunner::class)
class RecentEmailsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a JDK proxy for interface c whose every method throws UnsupportedOperationException
     * naming the method, so any call into such a dependency fails the test.
     */
    private fun <T> unused(c: Class<T>): T =
        c.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(c)) { _, m, _ -> throw UnsupportedOperationException(m.name) })

    /**
     * Built on first use, which comes after start has run for the test.
     */
    private val emailRepository by lazy {
        StmlEmailRepository(
            StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(ContactNumberDao::class.java),
            { error("unused") }, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, unused(StmlApi::class.java), context
        )
    }

    @Before
    fun start() {
        AndroidKeyStoreStandIn.install()
    }

    /**
     * Stops the global Koin context after each test.
     */
    @After
    fun stop() = GlobalContext.stopKoin()

    @Test
    fun noMailboxLeavesTheScreenUnlessALogoutIsInProgress() {
        fun eventWhen(loggingOut: Boolean): RecentEmailsViewModel.RecentViewEvent? {
            // isAuthenticated returns the loggingOut flag, and any other method raises an error,
            // so the model may call only that one.
            val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
                if (m.name == "isAuthenticated") loggingOut else error("unexpected ${m.name}")
            } as AuthRepository
            val model = RecentEmailsViewModel(EmailDeleteUseCase(emailRepository), GetEmailFilteringInfo(emailRepository),
                SavedStateHandle(), IsFreemiumUser(auth), LoginRepositoryHolderD(auth))
            // With no mailbox, navigateFirstAccount must return false before the event is read.
            assertEquals(false, model.navigateFirstAccount())
            model.navigateIfNotLoggingOut()
            return model.events.value
        }
        // An isAuthenticated of false yields Navigate; true leaves events without a value.
        assertEquals(RecentEmailsViewModel.RecentViewEvent.Navigate, eventWhen(loggingOut = false))
        assertEquals(null, eventWhen(loggingOut = true))
    }
}
