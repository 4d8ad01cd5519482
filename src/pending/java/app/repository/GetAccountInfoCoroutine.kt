/*
 * Emits cached account info and refreshes it from the API, in an order that depends on force. With
 * force, user info and premium status are fetched first, the cached value is emitted afterwards,
 * and the function returns. Without force, the cached value is emitted at once and then refreshed,
 * but the refreshed data is not emitted by this call. Only the non-force refresh is wrapped in
 * try, so failures in the forced path reach the caller.
 */
package app.repository

import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.FlowCollector

suspend fun getAccountInfoCoroutine(
    repository: StmlUserRepository,
    force: Boolean,
    collector: FlowCollector<AccountInfo?>,
) {
    if (force) {
        repository.apiErrorWrapper.makeCall(
            showErrorDialog = false,
            apiCall = {
                val userInfoResponse = repository.stmlApi.getUserInfo()
                repository.toAccountUserInfo(
                    userInfoResponse = userInfoResponse,
                )

                repository.apiErrorWrapper.makeCall(
                    showErrorDialog = false,
                    apiCall = PremiumStatusCheck(repository),
                )
            },
        )
    }

    // Nothing is emitted when no account info is cached.
    if (repository.preferences.getAccountUserInfo() != null) {
        val accountInfo = repository.buildAccountInfo(
            repository.preferences.getAccountUserInfo(),
            repository.preferences.appUser,
            repository.preferences.emailInfo,
        )
        collector.emit(accountInfo)
    }

    // A forced call has already refreshed the data before emitting, so the second fetch is
    // skipped.
    if (force) return

    try {
        val userInfoResponse = repository.apiErrorWrapper.makeCall(
            showErrorDialog = false,
            apiCall = {
                repository.stmlApi.getUserInfo()
            },
        )
        repository
            .toAccountUserInfo(
                userInfoResponse = userInfoResponse,
            )

        repository.apiErrorWrapper.makeCall(
            showErrorDialog = false,
            apiCall = PremiumStatusCheck(repository),
        )
    } catch (ex: Exception) {
        // Any exception is logged and swallowed, so the cached value that was already emitted
        // stands.
        AppLogger.logger.warn("Unable to load user info. Not force. Shallow exception", ex)
    }
}
