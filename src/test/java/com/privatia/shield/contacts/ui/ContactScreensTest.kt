package com.privatia.shield.contacts.ui

import android.content.Context
import android.widget.EditText
import com.privatia.shield.R
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.blocked.usecases.AddBlockingStateContactInfoUseCase
import app.blocked.usecases.AddBlockingStateContactUseCase
import app.blocked.usecases.BlockingStateResolver
import app.blocked.usecases.NumberBlockingCheckUseCase
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import app.blocked.usecases.ToggleWhiteListUseCase
import app.contact.filter.ContactAggregateRecord
import app.contacts.ContactsObserver
import app.contacts.ContactsUpdateHandler
import app.contacts.edit.ContactIdentifier
import app.data.dao.BlockingDao
import app.databinding.ContactFormBinding
import app.databinding.ContactsFragmentBinding
import app.domain.PhoneNumberFormatter
import app.domain.UserRepositoryHolder
import app.integration.AccountSetup
import app.integration.RemoteConfigProvider
import app.integration.RemoteFeatureController
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferenceStore
import app.repository.StmlContactsRepository
import com.privatia.shield.contacts.ContactsToDetail
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.onboarding.HiltTestApp
import com.privatia.shield.onboarding.TestBindings
import contacts.ContactOperationsImpl
import contacts.StmlContactPopulator
import contacts.StmlUserDefinedContactsRepository
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import datasource.RemoteContactsRepository
import domain.ContactMapper
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import apierror.ApiErrorWrapper
import app.domain.NameNormalizer
import app.mail.helpers.JsonHelper
import app.preferences.PreferencesMigrator
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import di.ErrorMapper
import repository.FilterRepository
import util.JsonConverter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import repository.AccountStore
import repository.AuthRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/** The contact detail (its numbers, blocking from it) and the edit sheet (saving a new contact), over the real database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class ContactScreensTest {
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent() = HiltTestApp.component
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val formatter = PhoneNumberFormatter(TelephonyUtils(context))
    private val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, _, _ -> null } as AuthRepository
    private val contacts = StmlContactsRepository(
        context, db.contactsDao(), unused(PreferenceStore::class.java), db.contactEmailDao(), db.blockingRecordDao(), TelephonyUtils(context), db,
        auth, AccountSetup(context), formatter, unused(RemoteContactsRepository::class.java),
        StmlContactPopulator(db.contactQueryDao(), formatter),
        StmlUserDefinedContactsRepository(context, db.contactsDao(), db.blockingRecordDao(), db, formatter, db.contactDetailDao(), ContactMapper(), db.contactEmailDao()),
        ContactOperationsImpl(context),
    )
    private val messages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingDao::class.java)) { _, _, _ -> null } as BlockingDao
    private val dispatchers = object : DispatchersProvider {
        override fun heavyNetwork() = Dispatchers.IO
        override fun singleThreadExecutor() = Executor { it.run() }
    }

    @After
    fun close() = db.close()

    private fun host(vararg viewModels: Pair<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>): Host {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        TestBindings.install()
        HiltTestApp.viewModels = mapOf(*viewModels)
        HiltTestApp.injections = mapOf("injectContactDetailFragment" to { f -> (f as ContactDetailFragment).adsService = unused(ads.NativeAdTemplate::class.java) })
        return Robolectric.buildActivity(Host::class.java).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    @Test
    fun theDetailShowsTheNumbersAndBlocksTheContact() {
        runBlocking {
            contacts.replaceContacts(
                listOf(
                    ContactRecord(rowId = 5, contactId = 7, phoneNumber = "+38641111111", lookupKey = "k7", lastUpdateTimestamp = 1),
                    ContactRecord(rowId = 6, contactId = 7, phoneNumber = "+38642222222", lookupKey = "k7", lastUpdateTimestamp = 1),
                ),
                listOf(ContactAggregateRecord(7, null, null, 1, "k7", "Ana", "Ana", null, null, "Ana", null, null, null, null)),
            )
        }
        val accounts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, _, _ -> emptyFlow<Any>() } as AccountStore
        AndroidKeyStoreStandIn.install()
        val filters = FilterRepository(
            context, StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())), unused(StmlApi::class.java),
            db.contactQueryDao(), db.contactAccessMarker(), ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") },
            db.contactsDao(), db.callLogDao(), TelephonyUtils(context), JsonConverter(), db.blockedCallDao(), formatter,
            db.contactNumberDao(), { error("unused") }, db.contactSource(), db, NameNormalizer,
        )
        val blockingCheck = NumberBlockingCheckUseCase(contacts, filters)
        val activity = host(ContactDetailViewModel::class.java to { h ->
            ContactDetailViewModel(
                h, ContactsObserver(contacts), blockingCheck, AddBlockingStateContactUseCase(contacts, messages),
                AddBlockingStateContactInfoUseCase(context, contacts), dispatchers, ToggleWhiteListUseCase(contacts, messages),
                ToggleBlockIfExists(contacts, messages), ReportNumberUseCase(context, contacts), BlockingStateResolver(contacts), formatter,
                RemoteFeatureController(RemoteConfigProvider()), UserRepositoryHolder(accounts),
            )
        })
        val fragment = ContactDetailFragment().apply { arguments = ContactsToDetail(7, null, null, null).arguments }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = DataBindingUtil.getBinding<ContactsFragmentBinding>(fragment.requireView())!!
        val list = binding.contactsList.adapter as app.contacts.edit.ContactPhoneAdapter
        waitFor { list.itemCount == 2 }
        assertEquals(listOf("+38641111111", "+38642222222"), list.currentList.map { (it as ContactIdentifier.PhoneTarget).number })
        assertEquals("Ana", binding.titleText.text.toString())

        binding.actionButton.performClick()
        waitFor { fragment.viewModel.contactLiveData.value?.blockingState == BlockingState.BLACKLISTED }
        assertEquals(BlockingState.BLACKLISTED, runBlocking { blockingCheck.checkBlocking(7, "+38641111111").first() })
    }

    @Test
    fun theEditSheetSavesANewContact() {
        val activity = host(EditProfileBottomSheetViewModel::class.java to { h ->
            EditProfileBottomSheetViewModel(h, ContactsObserver(contacts), ContactsUpdateHandler(contacts), dispatchers, formatter)
        })
        val sheet = EditProfileBottomSheet.newInstance(phoneNumber = "+38643333333", newContactName = "Bo Lee", firstName = "Bo", lastName = "Lee")
        sheet.showNow(activity.supportFragmentManager, "ContactEP")
        val binding = DataBindingUtil.getBinding<ContactFormBinding>(sheet.requireView())!!
        waitFor { binding.tagsLayout.childCount == 2 && binding.tagsLayout.getChildAt(0).findViewById<EditText>(R.id.EditProfileBottomsheet_additional_info_et).text.isNotEmpty() }
        assertEquals("Bo", binding.phoneInput.text.toString())

        binding.saveButton.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ContactEP") == null }
        assertNull(activity.supportFragmentManager.findFragmentByTag("ContactEP"))
        val saved = runBlocking { contacts.getContactsByNumber("+38643333333", true) }
        assertEquals(listOf("Bo Lee"), saved.map { it.displayName })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
