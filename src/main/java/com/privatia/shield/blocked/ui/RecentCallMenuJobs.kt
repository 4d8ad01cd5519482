package com.privatia.shield.blocked.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/* The recent call sheet's block and allow buttons, under the names its binding launches them by:
 * the menu's toggles (RecentCallMenuToggleBlockCoroutine, toggleWhitelist). */
class UpdateBlacklistJob(
    private val viewModel: RecentCallMenuViewModel,
    private val phoneNumber: String,
    private val isBlocking: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        RecentCallMenuToggleBlockCoroutine(viewModel, phoneNumber, isBlocking).run()
}

class UpdateWhitelistJob(
    private val viewModel: RecentCallMenuViewModel,
    private val phoneNumber: String,
    private val whitelisted: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.toggleWhitelist(phoneNumber, whitelisted)
}
