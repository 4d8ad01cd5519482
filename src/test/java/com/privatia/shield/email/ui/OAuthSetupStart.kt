package com.privatia.shield.email.ui

import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import app.databinding.EmailListBindingBase
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.data.api.model.ApiMobileOtpCredentials
import com.privatia.shield.core.data.api.model.ApiOtpRequest
import com.privatia.shield.core.data.api.model.ApiUpdateEmailRequest
import com.privatia.shield.core.domain.model.EmailInfo
import com.privatia.shield.more.MoreMenuListBottomSheet
import com.privatia.shield.onboarding.AppStart
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The OAuth setup tests' start: an onboarded premium user ([phone]) on the server stand-in, and MainActivity's way to the link screen. */
class OAuthSetupStart(val start: AppStart, phone: String) {
    /**
     * Set only by linkScreen; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var main: MainActivity

    init {
        // The test WorkManager must exist before any app code enqueues work during setup.
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app)
        val prefs = start.preferences
        runBlocking {
            val api = start.graph.stmlApiProvider.get()
            val code = api.requestOtp(ApiOtpRequest(prefs.deviceId, phone), "").code!!
            val tokens = api.signUp(ApiMobileOtpCredentials(prefs.deviceId, phone, code), "")
            // Expiry is absolute milliseconds: with expiresIn of 3600 seconds it becomes now plus
            // 3,600,000 ms.
            prefs.putInfoAfterLogin(phone, true, tokens.accessToken, tokens.refreshToken, tokens.tokenType ?: "", System.currentTimeMillis() + tokens.expiresIn * 1000L)
            api.updateEmail(ApiUpdateEmailRequest("GOOGLE", "owner@mail.example"))
            // The server must accept the token first so that newPurchase can register it.
            start.server.acceptPurchase("paid-token", "shield_premium_01")
            start.graph.loginRepositoryProvider.get().newPurchase("paid-token", "shield_premium_01", "subs")
        }
        prefs.putOnboardingCompleted(true)
        prefs.putEmailInfo(EmailInfo("owner@mail.example", null, EmailInfo.EmailStatus.CONFIRMED))
    }

    /** The screen MainActivity's nav host shows. */
    fun shown(): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Each round advances 20 ms of looper time and sleeps 10 ms of real time, failing with "timed
     * out" after 10 seconds of wall-clock time.
     */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** MainActivity's More sheet, its Email accounts row, then the accounts screen's link button once the subscription allows linking. */
    fun linkScreen(): LinkEmailFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.navView.findViewById<View>(R.id.navigation_more).performClick()
        val rows = (main.supportFragmentManager.findFragmentByTag("MoreMenu") as MoreMenuListBottomSheet).requireView() as RecyclerView
        // The sheet's RecyclerView is measured and laid out by hand so that
        // findViewHolderForAdapterPosition can return a holder.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitFor { shown() is EmailAccountsFragment }
        val accounts = shown() as EmailAccountsFragment
        // The link button is only used after the restrictions flag reads true.
        waitFor { ViewModelProvider(accounts)[EmailAccountsViewModel::class.java].restrictionsInfoState.value?.restrictions == true }
        val link = DataBindingUtil.getBinding<EmailListBindingBase>(accounts.requireView())!!.showAllAccounts
        waitFor { link.isEnabled }
        link.performClick()
        waitFor { shown() is LinkEmailFragment }
        return shown() as LinkEmailFragment
    }
}
