package com.privatia.shield.onboarding.ui.setup_pages

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The email change screen's two buttons (WelcomeInfoFragmentBinding launches them in the view
// model's scope): update the account's email, or keep the old one.
class UpdateEmailCoroutine(private val viewModel: OnboardingConfirmEmailChangeViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.updateEmail()
}

class SkipEmailUpdateCoroutine(private val viewModel: OnboardingConfirmEmailChangeViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.skipEmailUpdate()
}
