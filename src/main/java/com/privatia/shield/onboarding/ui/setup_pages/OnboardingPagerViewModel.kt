package com.privatia.shield.onboarding.ui.setup_pages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.WorkScheduler

/**
 * The setup pager's state (written from OnboardingPagerFragment): the pending page action, and the
 * use case that marks onboarding completed and schedules the signed-in user's works.
 */
class OnboardingPagerViewModel(val completion: WorkScheduler) : ViewModel() {
    val action = MutableLiveData<Action?>()

    enum class Action { NEXT, FINISH_ONBOARDING }
}
