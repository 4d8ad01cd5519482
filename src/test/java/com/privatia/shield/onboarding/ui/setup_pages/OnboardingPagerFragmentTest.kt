package com.privatia.shield.onboarding.ui.setup_pages

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.SettingsBinding
import app.fragments.FilteringSettingsFragment
import app.fragments.OnboardingPermissionsFragment
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.core.domain.model.UserState
import com.privatia.shield.onboarding.AppStart
import com.privatia.shield.onboarding.nav
import com.privatia.shield.onboarding.screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

/** The setup pager in the onboarding activity, its pages and view models from the app's graph. */
@RunWith(RobolectricTestRunner::class)
class OnboardingPagerFragmentTest {
    private val start = AppStart()

    @After
    fun tearDown() = start.close()

    /** Welcome, permissions and filter settings in turn; a granted permission moves on, and the last page ends onboarding. */
    @Test
    fun thePagesRunInOrderAndTheLastOneOpensTheMainScreen() {
        val activity = start.onboarding()
        val state = UserState(false, EmailInfo("user@mail.example", null, EmailInfo.EmailStatus.CONFIRMED), false, false, null)
        activity.nav().navigate(R.id.OnboardingPagerFragment, Bundle().apply { putParcelable("userState", state) })
        start.idle()
        val pager = activity.screen() as OnboardingPagerFragment
        fun page(): Fragment = pager.childFragmentManager.findFragmentByTag("f" + pager.binding!!.viewPager.currentItem)!!
        fun click(id: Int) { page().requireView().findViewById<View>(id).performClick(); start.idle() }

        assertTrue(page() is OnboardingWelcomeInfoFragment)
        click(R.id.OnboardingWelcomeInfoFragment_next)
        assertTrue(page() is OnboardingPermissionsFragment)

        // the system grants what the page asks for
        shadowOf(start.app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.POST_NOTIFICATIONS)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(start.app.getSystemService(Context.ROLE_SERVICE) as RoleManager).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        click(R.id.OnboardingPermissionsFragment_allow)
        assertTrue(page() is FilteringSettingsFragment)

        assertFalse(start.preferences.onboardingCompleted)
        DataBindingUtil.getBinding<SettingsBinding>(page().requireView())!!.saveButton.performClick()
        start.idle()
        assertEquals(FilteringSettings(true), start.preferences.getFilteringSettings())
        assertTrue(start.preferences.onboardingCompleted)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
