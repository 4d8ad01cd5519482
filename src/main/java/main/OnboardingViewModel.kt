package main

import androidx.lifecycle.ViewModel
import app.domain.LoginRepositoryHolderC
import app.domain.PreferencesHolder
import app.domain.PreferencesHolder2

/**
 * Holds only the onboarding and signup-promotion dependencies and has no logic of its own.
 */
class OnboardingViewModel(
    val checkOnboarding: LoginRepositoryHolderC,
    val checkSignupPromotionScheduled: PreferencesHolder,
    val setSignupPromotionScheduled: PreferencesHolder2
) : ViewModel()
