/*
 * Runs UserInfoEmitBlock on the dispatcher returned by viewModel.dispatchers.io(), so the
 * repository call and the emit happen in that context instead of the caller's.
 */
package com.privatia.shield.blocked.ui.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.withContext
import report.UserInfo

/*
 * Suspendable block that loads user info off main dispatcher
 */
class UserInfoLoadBlock(
    private val target: LiveDataScope<LiveData<UserInfo>>,
    private val viewModel: ReportBlockedViewModel,
) {
    suspend fun invokeSuspend() {
        val dispatcher = viewModel.dispatchers.io()
        // withContext suspends until the inner block finishes its single emit, then resumes on the
        // caller's original dispatcher.
        withContext(dispatcher) {
            UserInfoEmitBlock(target, viewModel).invokeSuspend()
        }
    }
}
