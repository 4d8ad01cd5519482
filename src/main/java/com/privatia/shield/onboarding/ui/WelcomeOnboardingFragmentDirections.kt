package com.privatia.shield.onboarding.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.privatia.shield.R

/** The code screen's way back to the sign-in choices (the login screen), written from OtpFragment. */
object WelcomeOnboardingFragmentDirections {
    fun actionWelcomeToMainAuthentication(): NavDirections = ActionOnlyNavDirections(R.id.action_welcomeFragment_to_signInFragment)
}
