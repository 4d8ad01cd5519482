package com.privatia.shield.blocked.ui.report

import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import report.UserInfo

/*
 * Flow that maps account info updates to block reporting UserInfo
 */
class UserInfoFlow(
    private val upstream: Flow<AccountInfo>,
) : Flow<UserInfo> {
    /**
     * Each collect starts a fresh upstream collection and emits one UserInfo per AccountInfo.
     */
    override suspend fun collect(collector: FlowCollector<UserInfo>) {
        upstream.collect(UserInfoMappingCollector<AccountInfo>(collector))
    }
}
