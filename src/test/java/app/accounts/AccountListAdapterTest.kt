package app.accounts

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.database.dao.ContactNumberDao
import app.databinding.BlurredEmailBinding
import app.domain.UserRepositoryHolder
import app.email.EmailSyncUseCase
import app.email.GetUserEmailRestrictions
import app.email.filter.StmlEmailRepository
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.model.DialogModel
import app.preferences.PreferencesMigrator
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.email.ui.EmailAccountsViewModel
import dagger.hilt.android.internal.managers.FragmentComponentManager
import di.ErrorMapper
import eightbitlab.com.blurview.BlurView
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.AccountStore
import util.JsonConverter

/** The email accounts screen's list: the linked mailboxes' rows, a freemium user's shown blurred (not filtered). */
@RunWith(RobolectricTestRunner::class)
class AccountListAdapterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun <T> unused(c: Class<T>): T =
        c.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(c)) { _, m, _ -> throw UnsupportedOperationException(m.name) })

    private fun linkedMailboxesOfAFreemiumUser(): List<DialogModel> {
        AndroidKeyStoreStandIn.install()
        val repository = StmlEmailRepository(
            StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(ContactNumberDao::class.java),
            { error("unused") }, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, unused(StmlApi::class.java), context
        )
        repository.saveEmailFilteringSettings(null, EmailFilteringInfoV2("a@example.test", "uuid-a", 900_000, null, null, null, null))
        val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, _, _ ->
            flowOf(AccountInfo(null, null, null, null, null, null, null, 0, false, null, null, 0, null, false, false, true, false))
        } as AccountStore
        val holder = UserRepositoryHolder(account)
        val model = EmailAccountsViewModel(EmailSyncUseCase(repository), GetUserEmailRestrictions(holder), DefaultDispatchers(), holder)
        model.accountItems.observeForever { }
        val end = System.currentTimeMillis() + 10_000
        while (model.accountItems.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return model.accountItems.value!!
    }

    @Test
    fun showsTheLinkedMailboxesAndAFreemiumUsersAsNotFiltered() {
        val items = linkedMailboxesOfAFreemiumUser()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()
        val opened = mutableListOf<DialogModel>()
        val list = RecyclerView(FragmentComponentManager.createContextWrapper(host, fragment)).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AccountListAdapter { opened.add(it) }.also { it.submitList(items) }
            measure(0, 0); layout(0, 0, 1080, 1920)
        }
        assertEquals(1, list.adapter!!.itemCount)
        val row = (list.findViewHolderForAdapterPosition(0) as AccountListAdapter.AccountViewHolder).binding as BlurredEmailBinding
        assertEquals("a@example.test", row.emailText.text.toString().trim())
        assertEquals(true, (row.blurView as BlurView).isBlurEnabled)
    }
}
