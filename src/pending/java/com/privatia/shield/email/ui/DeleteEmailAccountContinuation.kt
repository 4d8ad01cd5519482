package com.privatia.shield.email.ui

/**
 * Removes the filtered e-mail account. [EmailAccountOptionsViewModel.deleting] is true while the removal runs;
 * a failure is reported through [EmailAccountOptionsViewModel.events].
 */
internal suspend fun EmailAccountOptionsViewModel.deleteEmailAccountContinuation() {
    // Without filtering info nothing is removed and no result is posted.
    val info = filteringInfo.value ?: return
    try {
        deleting.postValue(true)
        removeFilterEmailAccount.removeAccount(info)
    } catch (e: Exception) {
        events.postValue(EmailAccountOptionsViewModel.Event.DeleteFailed)
        return
    } finally {
        deleting.postValue(false)
    }
    resultLiveData.postValue(EmailAccountOptionsViewModel.Result.Success)
}
