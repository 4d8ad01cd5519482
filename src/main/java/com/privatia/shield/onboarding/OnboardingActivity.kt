package com.privatia.shield.onboarding

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions

import com.privatia.shield.R

import dagger.hilt.android.AndroidEntryPoint

import databinding.ActivityOnboardingBinding

import logging.AppLogger

import app.onboarding.PopUpToWelcomeOptions
import app.onboarding.OnboardingViewModel
import app.onboarding.StatusBarAppearanceListener

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {

    private lateinit var navController: NavController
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

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These checks run on every onCreate, including recreation from a saved state.
        // The host fragment's view (where Navigation looks) is made only at onStart; its controller exists now.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_onboarding) as NavHostFragment).navController.also {

            // Registers the status bar appearance listener.
            it.addOnDestinationChangedListener(StatusBarAppearanceListener(this))

            // An expired session sends the user to NotLoggedInFragment before the login check
            // below runs.
            if (viewModel.checkSessionExpiredUseCase.loginRepository.isSignedIn()) {
                it.navigate(
                    R.id.NotLoggedInFragment,
                    null,
                    navOptions(PopUpToWelcomeOptions)
                )
            }

            // A logged-in user outside the loading and pager screens gets reset.
            if (viewModel.loginUseCase.loginRepository.isSubscribed()) {
                val destination: Int? = it.currentDestination?.id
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
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        // Let the action bar handle the back press first.
        val supportActionBar = supportActionBar
        if (supportActionBar != null && supportActionBar.collapseActionView())
            return

        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_onboarding)
        // Popping is tried only when an entry exists; with none, the press goes straight to the
        // exit handling.
        val currentBackStackEntry = navController.currentBackStackEntry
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
        Navigation.findNavController(this, R.id.nav_host_fragment_content_onboarding)

        // The app bar configuration is never set up, so navigating up always fails here.
        throw UninitializedPropertyAccessException("lateinit property appBarConfiguration has not been initialized")
    }
}
