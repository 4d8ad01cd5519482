package com.privatia.shield.email.ui

/**
 * Removes the filtered e-mail account. [AccountOptionsViewModel.deleting] is true while the removal runs;
 * a failure is reported through [AccountOptionsViewModel.events].
 */
internal suspend fun AccountOptionsViewModel.deleteEmailAccountContinuation() {
    // Without filtering info nothing is removed and no result is posted.
    val info = filteringInfo.value ?: return
    try {
        deleting.postValue(true)
        removeFilterEmailAccount.removeAccount(info)
    } catch (e: Exception) {
        events.postValue(AccountOptionsViewModel.Event.DeleteFailed)
        return
    } finally {
        deleting.postValue(false)
    }
    resultLiveData.postValue(AccountOptionsViewModel.Result.Success)
}
