package com.privatia.shield.email.ui

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import apierror.ApiErrorWrapper
import app.database.dao.ContactNumberDao
import app.databinding.EmailAccountOptionsBinding
import app.databinding.EmailActionsBinding
import app.databinding.EmailButtonsBinding
import app.databinding.EmailFormBinding
import app.databinding.TextDialogBindingImpl
import app.databinding.ToolbarLayoutBinding
import app.databinding.ToolbarWithIconsBindingImpl
import app.dialog.TextDialogFragment
import app.domain.UserRepositoryHolder
import app.email.GetUserEmailRestrictions
import app.email.filter.StmlEmailRepository
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import app.preferences.PreferenceStore
import app.preferences.PreferencesMigrator
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import com.privatia.shield.R
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.onboarding.HiltTestApp
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import mailserver.LocalMailServer
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.AccountStore
import repository.EmailPayloadProcessor
import util.JsonConverter

/** The link and options screens as the app shows them, against GreenMail. */
/** The test app (HiltTestApp, for the screens' Hilt bases) runs no StmlApp.onCreate: the engine's DI starts here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class EmailScreensTest {
    /** A Hilt activity as the screens' bases require, on the test graph. */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent() = HiltTestApp.component
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    /** Records where the screens navigate. */
    @Navigator.Name("fragment")
    class RecordingNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    /** The screens' data bindings, while the app's binding mapper (part E) is not in. */
    object Bindings : DataBinderMapper() {
        private val bindings = mapOf<Int, (View, DataBindingComponent?) -> ViewDataBinding>(
            R.layout.fragment_link_email to ::EmailActionsBinding, R.layout.toolbar_basic to ::ToolbarLayoutBinding,
            R.layout.fragment_email_account_options to { v, c -> EmailAccountOptionsBinding(v, c) },
            R.layout.toolbar_with_delete to ::ToolbarWithIconsBindingImpl, R.layout.dialog_stml_text to ::TextDialogBindingImpl,
        )
        override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = bindings[layoutId]?.invoke(view, component)
        override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null
        override fun getLayoutId(tag: String?) = 0
        override fun convertBrIdToString(localId: Int): String? = null
    }

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: LocalMailServer
    private val preferenceStore by lazy { StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper())) }
    private val emailRepository by lazy {
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StmlApi::class.java)) { _, m, _ ->
            if (m.name == "removeEmailFilteringAccount") "".toResponseBody() else Unit
        } as StmlApi
        StmlEmailRepository(
            preferenceStore, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactNumberDao::class.java)) { _, _, _ -> error("unused") } as ContactNumberDao,
            { error("unused") }, ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, api, context
        )
    }

    @Before
    fun start() {
        AndroidKeyStoreStandIn.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        server = LocalMailServer().start()
        val premium = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, _, _ ->
            flowOf(AccountInfo(null, null, null, null, null, null, null, 0, true, null, null, 0, null, false, false, false, false))
        } as AccountStore
        DI.start(context, listOf(module {
            single<EmailPayloadProcessor> { emailRepository }
            single<PreferenceStore> { preferenceStore }
            single { GetUserEmailRestrictions(UserRepositoryHolder(premium)) }
        }))
        val mapper = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (mapper.get(null) as MergedDataBinderMapper).addMapper(Bindings)
        HiltTestApp.injections = mapOf(
            "injectLinkEmailFragment" to { f -> (f as LinkEmailFragment).dispatchersProvider = DefaultDispatchers() },
            "injectEmailAccountOptionsFragment" to { f -> (f as EmailAccountOptionsFragment).dispatchersProvider = DefaultDispatchers() },
        )
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun <F : Fragment> show(fragment: F, destination: Int): Pair<F, NavHostController> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val nav = NavHostController(host).apply {
            navigatorProvider.addNavigator(RecordingNavigator())
            navigatorProvider.addNavigator("dialog", RecordingNavigator())
            setGraph(R.navigation.mobile_navigation)
            navigate(destination)
        }
        Navigation.setViewNavController(fragment.requireView(), nav)
        shadowOf(Looper.getMainLooper()).idle()
        return fragment to nav
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun linkingByServerSettingsCreatesTheMailboxAndOpensItsSetup() {
        val (fragment, nav) = show(LinkEmailFragment().apply { arguments = bundleOf("email" to LocalMailServer.EMAIL) }, R.id.link_email)
        val buttons = DataBindingUtil.getBinding<EmailButtonsBinding>(fragment.requireView())!!
        buttons.secondButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.email_account_setup, nav.currentDestination!!.id)
        val uuid = nav.currentBackStackEntry!!.arguments!!.getString("account")!!
        assertEquals(LocalMailServer.EMAIL, DI.get<Preferences>().getAccount(uuid)?.email)
    }

    private fun optionsOf(initialSetup: Boolean): Pair<EmailAccountOptionsFragment, EmailFormBinding> {
        val account = DI.get<Preferences>().newAccount().apply {
            email = LocalMailServer.EMAIL
            incomingServerSettings = ServerSettings("imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", LocalMailServer.PASSWORD, null)
            DI.get<Preferences>().saveAccount(this)
            // the setup screen's check has brought in the folder list
            DI.get<MessagingController>().performMailSync(this, false)
        }
        val (fragment, _) = show(EmailAccountOptionsFragment().apply {
            arguments = bundleOf("initialSetup" to initialSetup, "accountUuid" to account.uuid)
        }, R.id.email_options)
        return fragment to DataBindingUtil.getBinding(fragment.requireView())!!
    }

    @Test
    fun theOptionsScreenSavesTheChosenSpamFolder() {
        val (fragment, form) = optionsOf(true)
        form.passwordText.setText(LocalMailServer.PASSWORD)
        form.helpButton.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val folders = ShadowDialog.getLatestDialog() as AlertDialog
        val names = (0 until folders.listView.adapter.count).map { folders.listView.adapter.getItem(it).toString() }
        shadowOf(folders).clickOnItem(names.indexOf("Junk"))
        shadowOf(Looper.getMainLooper()).idle()

        form.nextButton.performClick()
        waitFor { emailRepository.getEmailFilteringAccounts().isNotEmpty() }
        val saved = emailRepository.getEmailFilteringAccounts().single()
        assertEquals(listOf(fragment.viewModel.account!!.uuid, "Junk", "Junk"), listOf(saved.accountUuid, saved.spamFolder, saved.spamFolderServerId))
    }

    @Test
    fun theOptionsScreenRemovesTheMailbox() {
        val (fragment, form) = optionsOf(false)
        val uuid = fragment.viewModel.account!!.uuid
        emailRepository.saveEmailFilteringSettings(null, com.privatia.shield.core.domain.model.EmailFilteringInfoV2(LocalMailServer.EMAIL, uuid, 900_000, null, null, null, null))
        fragment.viewModel.filteringInfo.value = emailRepository.getEmailFilteringAccounts().single()
        (form.toolbarBinding as ToolbarWithIconsBindingImpl).menuIcon.performClick()
        val dialog = fragment.childFragmentManager.findFragmentByTag("DeletionDialog") as TextDialogFragment
        shadowOf(Looper.getMainLooper()).idle()
        DataBindingUtil.getBinding<TextDialogBindingImpl>(dialog.requireView())!!.tertiaryButton.performClick()

        waitFor { DI.get<Preferences>().getAccount(uuid) == null }
        assertEquals(emptyList<Any>(), emailRepository.getEmailFilteringAccounts())
    }
}
