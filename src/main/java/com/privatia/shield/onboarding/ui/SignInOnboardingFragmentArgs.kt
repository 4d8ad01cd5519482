/*
 * Rebuilds the navigation arguments from a SavedStateHandle. The Boolean stored under "isSignIn"
 * is required, so an absent or null entry throws IllegalArgumentException instead of defaulting to
 * false.
 */
package com.privatia.shield.onboarding.ui

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/** The code screen's arguments (the actions to it put "isSignIn" and "lightStatusBar"). */
data class SignInOnboardingFragmentArgs(val isSignIn: Boolean) : NavArgs {
    companion object {
        /**
         * Lets Java code call fromSavedStateHandle on the class itself, without going through
         * Companion.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SignInOnboardingFragmentArgs =
            SignInOnboardingFragmentArgs(
                savedStateHandle.get<Boolean>("isSignIn")
                    ?: throw IllegalArgumentException("Required argument \"isSignIn\" is missing and does not have an android:defaultValue")
            )
    }
}
