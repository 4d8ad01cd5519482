/*
 * Launch activity that holds the splash screen, then starts MainActivity when a pending sign-in
 * exists and OnboardingActivity otherwise, and finishes itself. While the signup promotion
 * preference flag is unset, it also enqueues two promotion work requests for users without a
 * pending sign-in and then sets the flag, so later launches skip the scheduling block.
 */
package com.privatia.shield.core

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.privatia.shield.core.service.notifications.StmlSignupPromotionWork
import com.privatia.shield.onboarding.OnboardingActivity
import app.onboarding.OnboardingViewModel

class RoutingActivity : Hilt_RoutingActivity() {

    private val viewModel by viewModels<OnboardingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Picks the platform splash screen on API 31 and later, the compat one before.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // Forces light mode for the whole app, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Kept on screen until this activity finishes below.
        splashScreen.setKeepOnScreenCondition { true }
        if (viewModel.checkOnboarding.loginRepository.hasPendingSignIn()) {
            // Copies the launch extras into a new Bundle so MainActivity receives them; the result
            // is null when there are no extras, and then none are added.
            val bundle = intent?.extras?.let { Bundle().apply { putAll(it) } }
            val mainIntent = Intent(this, MainActivity::class.java)
            if (bundle != null) {
                mainIntent.putExtras(bundle)
            }
            startActivity(mainIntent)
        } else {
            startActivity(Intent(this, OnboardingActivity::class.java))
        }
        if (!viewModel.checkSignupPromotionScheduled.preferences.signupPromotionScheduled) {
            if (!viewModel.checkOnboarding.loginRepository.hasPendingSignIn()) {
                val workManager = WorkManager.getInstance(this)
                // KEEP leaves any pending work with the same unique name in place, and the two
                // distinct names keep the requests built with 3 and 5 from replacing each other.
                workManager.enqueueUniqueWork(
                    "StmlSignupPromotionWork_work_id_first",
                    ExistingWorkPolicy.KEEP,
                    StmlSignupPromotionWork.WorkRequestFactory.createWorkRequest(3)
                )
                workManager.enqueueUniqueWork(
                    "StmlSignupPromotionWork_work_id_second",
                    ExistingWorkPolicy.KEEP,
                    StmlSignupPromotionWork.WorkRequestFactory.createWorkRequest(5)
                )
            }
            // The flag is set even when a pending sign-in skipped the enqueue.
            viewModel.setSignupPromotionScheduled.preferences.setSignupPromotionScheduled()
        }
        // Finishing this activity is what ends the splash screen that the always-true condition
        // keeps on screen.
        supportFinishAfterTransition()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
