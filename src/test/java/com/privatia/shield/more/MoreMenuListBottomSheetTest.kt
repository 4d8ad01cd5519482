package com.privatia.shield.more

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.contacts.AppLinksProvider
import app.domain.LoginRepositoryHolderA
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderC
import app.domain.LoginRepositoryHolderD
import app.domain.PreferencesHolder
import app.domain.RepositoryHolder
import app.mail.helpers.DefaultDispatchers
import app.data.dao.BlockingDao
import com.privatia.shield.R
import com.privatia.shield.core.MainViewModel
import com.privatia.shield.onboarding.HiltTestApp
import com.privatia.shield.onboarding.OnboardingBackend
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import repository.AccountStore
import repository.AuthRepository

/** The More sheet as MainActivity shows it: its last row signs the user out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class MoreMenuListBottomSheetTest {
    /** A Hilt activity as the sheet's base requires, on the test graph. */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        override fun generatedComponent() = HiltTestApp.component
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    private val backend = OnboardingBackend()

    @After
    fun tearDown() = backend.close()

    @Test
    fun logOutResetsTheSignedInUser() {
        val prefs = backend.preferences
        prefs.putInfoAfterLogin("358401234569", false, "access", "refresh", "Bearer", System.currentTimeMillis() + 60_000)
        val repo = object : AuthRepository by backend.repository {
            override fun observeAppUser() = MutableStateFlow(prefs.appUser)
        }
        val accounts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, m, _ -> error(m.name) } as AccountStore
        HiltTestApp.viewModels = mapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>(MainViewModel::class.java to {
            MainViewModel(backend.context as Application, DefaultDispatchers(), LoginRepositoryHolderD(repo), LoginRepositoryHolderA(repo),
                PreferencesHolder(prefs), LoginRepositoryHolderB(repo), LoginRepositoryHolderC(repo), RepositoryHolder(accounts), backend.resetUser,
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingDao::class.java)) { _, m, _ -> error(m.name) } as BlockingDao)
        })
        HiltTestApp.injections = mapOf("injectMoreMenuListBottomSheet" to { f -> (f as MoreMenuListBottomSheet).appLinks = AppLinksProvider(backend.context) })
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val sheet = MoreMenuListBottomSheet().also { it.showNow(host.supportFragmentManager, "MoreMenu") }
        val rows = sheet.requireView() as RecyclerView
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        assertEquals(7, rows.adapter!!.itemCount)
        val logOut = rows.findViewHolderForAdapterPosition(6)!!.itemView
        assertEquals(host.getString(R.string.MoreMenu_Log_out), (logOut as android.widget.TextView).text.toString())
        assertTrue(prefs.isUserLoggedIn)
        logOut.performClick()
        val until = System.currentTimeMillis() + 10_000
        while (prefs.isUserLoggedIn && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertFalse(prefs.isUserLoggedIn)
    }
}
