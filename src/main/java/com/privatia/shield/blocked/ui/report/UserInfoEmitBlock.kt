/*
 * Emits a LiveData, not a single UserInfo value, into the target scope. Account updates from the
 * repository are wrapped in UserInfoFlow and converted with asLiveData.
 */
package com.privatia.shield.blocked.ui.report

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.asLiveData
import report.UserInfo

/*
 * Suspendable block that maps account flow to UserInfo livedata
 */
class UserInfoEmitBlock(
    private val target: LiveDataScope<LiveData<UserInfo>>,
    private val viewModel: ReportBlockedViewModel,
) {
    suspend fun invokeSuspend() {
        val flow = viewModel.accountInteractor.repository.observeAccountInfo()
        val mapped = UserInfoFlow(flow)
        // One emit hands over the whole LiveData; later account changes reach observers through
        // it, not through further emits on target.
        target.emit(mapped.asLiveData())
    }
}
