package com.privatia.shield.core

import android.app.Application
import app.data.dao.BlockingDao
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.domain.LoginRepositoryHolderA
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderC
import app.domain.LoginRepositoryHolderD
import app.domain.PreferencesHolder
import app.domain.RepositoryHolder
import app.mail.helpers.DefaultDispatchers
import com.privatia.shield.onboarding.HiltTestApp
import com.privatia.shield.onboarding.OnboardingActivity
import com.privatia.shield.onboarding.OnboardingBackend
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.AccountStore
import repository.AuthRepository

/** MainActivity's own guard: it is never built for a user who has not finished onboarding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class MainActivityTest {
    private val backend = OnboardingBackend()

    @After
    fun tearDown() = backend.close()

    @Test
    fun aUserWhoHasNotFinishedOnboardingIsSentBackToIt() {
        val prefs = backend.preferences
        val repo = object : AuthRepository by backend.repository {
            override fun hasPendingSignIn() = prefs.onboardingCompleted
            override fun observeAppUser() = MutableStateFlow(prefs.appUser)
        }
        val accounts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountStore::class.java)) { _, m, _ -> error(m.name) } as AccountStore
        HiltTestApp.viewModels = mapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>(MainViewModel::class.java to {
            MainViewModel(backend.context as Application, DefaultDispatchers(), LoginRepositoryHolderD(repo), LoginRepositoryHolderA(repo),
                PreferencesHolder(prefs), LoginRepositoryHolderB(repo), LoginRepositoryHolderC(repo), RepositoryHolder(accounts), backend.resetUser,
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BlockingDao::class.java)) { _, m, _ -> error(m.name) } as BlockingDao)
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
