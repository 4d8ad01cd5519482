package com.privatia.shield.onboarding.ui.setup_pages

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.Navigation
import app.auth.WorkScheduler
import app.databinding.SettingsBinding
import app.domain.GetFilteringSettings
import app.domain.SaveFilteringSettings
import app.fragments.FilteringSettingsFragment
import app.fragments.FilteringSettingsViewModel
import app.fragments.OnboardingPermissionsFragment
import app.onboarding.OnboardingViewModel
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.UserState
import com.privatia.shield.onboarding.HiltTestApp
import com.privatia.shield.onboarding.OnboardingActivity
import com.privatia.shield.onboarding.OnboardingBackend
import com.privatia.shield.onboarding.TestBindings
import com.privatia.shield.onboarding.ui.WelcomeFragment
import app.contacts.AppLinksProvider
import datasource.FilterSource
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import stml.shield.stmlsmscommon.domain.service.FeatureController

/** The setup pager in the onboarding activity, over the server stand-in's login repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApp::class)
class OnboardingPagerFragmentTest {
    private lateinit var backend: OnboardingBackend
    private var stored: FilteringSettings? = null
    private val filters = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FilterSource::class.java)) { _, m, args ->
        when (m.name) {
            "getFilteringSettings" -> stored
            "setFilteringSettings" -> { stored = args[0] as FilteringSettings; Unit }
            else -> error(m.name)
        }
    } as FilterSource
    private val features = object : FeatureController {
        override fun adsEnabled() = false
        override fun hasSmsMessengerFeature() = false
    }

    @Before
    fun setUp() {
        backend = OnboardingBackend()
        HiltTestApp.viewModels = mapOf<Class<out ViewModel>, (SavedStateHandle) -> ViewModel>(
            OnboardingViewModel::class.java to { backend.onboardingViewModel() },
            OnboardingPagerViewModel::class.java to { OnboardingPagerViewModel(WorkScheduler(backend.context, backend.repository)) },
            FilteringSettingsViewModel::class.java to { FilteringSettingsViewModel(GetFilteringSettings(filters), SaveFilteringSettings(filters)) },
        )
        TestBindings.install()
        HiltTestApp.injections = mapOf(
            "injectWelcomeFragment" to { f -> (f as WelcomeFragment).consentManager = AppLinksProvider(backend.context) },
            "injectOnboardingPagerFragment" to { f -> (f as OnboardingPagerFragment).featureController = features },
            "injectOnboardingPermissionsFragment" to { f -> (f as OnboardingPermissionsFragment).featureController = features },
        )
    }

    @After
    fun tearDown() = backend.close()

    private fun idle() = repeat(5) { ShadowLooper.idleMainLooper() }

    /** Welcome, permissions and filter settings in turn; a granted permission moves on, and the last page ends onboarding. */
    @Test
    fun thePagesRunInOrderAndTheLastOneOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        idle()
        val state = UserState(false, EmailInfo("user@mail.example", null, EmailInfo.EmailStatus.CONFIRMED), false, false, null)
        Navigation.findNavController(activity, R.id.nav_host_fragment_content_onboarding)
            .navigate(R.id.OnboardingPagerFragment, Bundle().apply { putParcelable("userState", state) })
        idle()
        val pager = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_onboarding)!!
            .childFragmentManager.primaryNavigationFragment as OnboardingPagerFragment
        fun page(): Fragment = pager.childFragmentManager.findFragmentByTag("f" + pager.binding!!.viewPager.currentItem)!!
        fun click(id: Int) { page().requireView().findViewById<View>(id).performClick(); idle() }

        assertTrue(page() is OnboardingWelcomeInfoFragment)
        click(R.id.OnboardingWelcomeInfoFragment_next)
        assertTrue(page() is OnboardingPermissionsFragment)

        // the system grants what the page asks for
        shadowOf(backend.context as android.app.Application).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(backend.context.getSystemService(Context.ROLE_SERVICE) as RoleManager).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        click(R.id.OnboardingPermissionsFragment_allow)
        assertTrue(page() is FilteringSettingsFragment)

        assertFalse(backend.preferences.onboardingCompleted)
        DataBindingUtil.getBinding<SettingsBinding>(page().requireView())!!.saveButton.performClick()
        idle()
        assertEquals(FilteringSettings(true), stored)
        assertTrue(backend.preferences.onboardingCompleted)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
