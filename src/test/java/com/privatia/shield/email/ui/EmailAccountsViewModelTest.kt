/*
 * Checks the accounts list of EmailAccountsViewModel for two saved mailboxes, once for a premium
 * user and once for a freemium one. listFor builds a new repository with two filtering entries and
 * an AccountStore proxy whose single answered method emits one AccountInfo. The flags in that
 * AccountInfo flip with freemium. It then waits for the model's rows and returns them together
 * with the restriction description.
 */
package com.privatia.shield.email.ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.database.dao.ContactNumberDao
import app.domain.UserRepositoryHolder
import app.email.EmailSyncUseCase
import app.email.GetUserEmailRestrictions
import app.email.filter.StmlEmailRepository
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.model.DialogModel
import app.preferences.PreferencesMigrator
import com.privatia.shield.R
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.SubscriptionTier
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AccountStore
import util.JsonConverter

/** The list of linked mailboxes: each row, enabled while the subscription allows filtering it. */
@RunWith(RobolectricTestRunner::class)
class EmailAccountsViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    private fun <T> unused(c: Class<T>): T =
        c.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(c)) { _, m, _ -> throw UnsupportedOperationException(m.name) })

    /**
     * Returns the rows and the description string id; either can be null if the wait below runs
     * out.
     */
    private fun listFor(freemium: Boolean): Pair<List<DialogModel>?, Int?> {
        val repository = StmlEmailRepository(
            StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(ContactNumberDao::class.java),
            { error("unused") }, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, unused(StmlApi::class.java), context
        )
        // Both entries are saved in this order, a then b, which is the order the premium test
        // expects the rows in.
        repository.saveEmailFilteringSettings(null, EmailFilteringInfoV2("a@example.test", "uuid-a", 900_000, null, null, null, null))
        repository.saveEmailFilteringSettings(null, EmailFilteringInfoV2("b@example.test", "uuid-b", 900_000, null, null, null, null))
        // Any AccountStore method other than observeAccountChanges fails the test.
        val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, m, _ ->
            if (m.name != "observeAccountChanges") error("unexpected ${m.name}")
            // Three arguments follow freemium: the ninth is !freemium, the eleventh is FirstYear
            // only for premium, and the sixteenth is freemium itself.
            flowOf(AccountInfo(null, null, null, null, null, null, null, 0, !freemium, null, if (freemium) null else SubscriptionTier.FirstYear, 0, null, false, false, freemium, false))
        } as AccountStore
        val holder = UserRepositoryHolder(account)
        val model = EmailAccountsViewModel(EmailSyncUseCase(repository), GetUserEmailRestrictions(holder), DefaultDispatchers(), holder)
        // Observers keep both LiveData active; without them the values would not be computed.
        model.accountItems.observeForever { }
        model.restrictionDescription.observeForever { }
        val end = System.currentTimeMillis() + 10_000
        // Unlike the waits in the other tests, this loop stops at 10 s without failing, and the
        // caller's assertions then see null.
        while (model.accountItems.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return model.accountItems.value to model.restrictionDescription.value
    }

    @Test
    fun listsTheLinkedMailboxesEnabledForAPremiumUser() {
        val (items, description) = listFor(freemium = false)
        // For a premium user both rows carry true as their third value, listed in save order.
        assertEquals(listOf(DialogModel("uuid-a", "a@example.test", true), DialogModel("uuid-b", "b@example.test", true)), items)
        assertEquals(R.string.EmailAccountsFragment_resctriction_desc_premium, description)
    }

    @Test
    fun aFreemiumUsersMailboxesAreListedBlurred() {
        val (items, _) = listFor(freemium = true)
        // For a freemium user both rows are still listed, each with alreadyPrefixed false.
        assertEquals(listOf(false, false), items?.map { it.alreadyPrefixed })
    }
}
