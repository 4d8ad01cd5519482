package com.privatia.shield.blocked.ui.report

import androidx.lifecycle.LiveData
import report.UserInfo

/*
 * Identity mapper for LiveData without modification
 */
object IdentityMapper : Function1<LiveData<UserInfo>, LiveData<UserInfo>> {
    /**
     * Returns the given instance unchanged, so callers share one LiveData.
     */
    override fun invoke(p1: LiveData<UserInfo>): LiveData<UserInfo> = p1
}
