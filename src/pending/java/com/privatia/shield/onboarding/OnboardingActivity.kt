package com.privatia.shield.onboarding

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.i_2

import com.privatia.shield.R

import dagger.hilt.android.AndroidEntryPoint

import databinding.ActivityOnboardingBinding

import insets.WindowApi30
import insets.WindowApiLegacy

import logging.AppLogger

import navigation.ActivityNavigation
import navigation.ActivityRequest
import navigation.NavOptionsFactory

import app.onboarding.NavOptionsBuilder
import app.onboarding.OnboardingViewModel
import app.onboarding.StatusBarAppearanceListener

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {

    private lateinit var navController: ActivityRequest
    private val viewModel: OnboardingViewModel by viewModels()
    /**
     * Starting at -1 puts the first check past the interval, so the first press on the task root
     * always shows the hint.
     */
    private var lastBackPressTime: Long = -1
    // Time window in milliseconds in which a second back press on the task root exits the app.
    private val backPressIntervalMs: Int = 5_000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        i_2.A()
        val binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These checks run on every onCreate, including recreation from a saved state.
        navController = ActivityNavigation.findNavController(this, R.id.nav_host_fragment_content_onboarding).also {

            // Registers the status bar appearance listener.
            it.addListener(StatusBarAppearanceListener(this))

            // An expired session sends the user to NotLoggedInFragment before the login check
            // below runs.
            if (viewModel.checkSessionExpiredUseCase()) {
                it.navigate(
                    R.id.NotLoggedInFragment,
                    null,
                    NavOptionsFactory.create(NavOptionsBuilder)
                )
            }

            // A logged-in user outside the loading and pager screens gets reset.
            if (viewModel.loginUseCase.isLoggedIn()) {
                val destination: Int? = it.currentDestination()?.id
                if (destination == R.id.LoadingUserStateFragment
                    || destination == R.id.OnboardingPagerFragment
                ) {
                    // Already inside the onboarding flow; nothing to reset.
                } else {
                    AppLogger.logger.log("Resetting user")
                    viewModel.resetUser()
                }
            }
        }

        // Let the content draw behind the system bars.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowApi30.setDecorFitsSystemWindows(window, false)
        } else {
            WindowApiLegacy.setDecorFitsSystemWindows(window, false)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        // Let the action bar handle the back press first.
        val supportActionBar = supportActionBar
        if (supportActionBar != null && supportActionBar.b())
            return

        val navController = ActivityNavigation.findNavController(this, R.id.nav_host_fragment_content_onboarding)
        // Popping is tried only when an entry exists; with none, the press goes straight to the
        // exit handling.
        val currentBackStackEntry = navController.currentBackStackEntry()
        if (currentBackStackEntry != null) {
            val handledByNavigationController = navController.popBackStack()
            if (handledByNavigationController) {
                // The navigation stack handled the back press.
                return
            }
        }

        // On the task root, the first back press only shows a hint and records the time;
        // another press within the interval falls through to the default behavior.
        if (isTaskRoot && (System.currentTimeMillis() - lastBackPressTime > backPressIntervalMs)) {
            // After a hint at time T, a press up to T+5,000 ms reaches super; a press at T+6,000
            // ms shows the hint again.
            Toast
                .makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT)
                .show()
            // Recording only when the hint shows keeps the window measured from the last hint.
            lastBackPressTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        ActivityNavigation.findNavController(this, R.id.nav_host_fragment_content_onboarding)

        // The app bar configuration is never set up, so navigating up always fails here.
        throw UninitializedPropertyAccessException("lateinit property appBarConfiguration has not been initialized")
    }
}
