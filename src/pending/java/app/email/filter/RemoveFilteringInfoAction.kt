package app.email.filter

import com.privatia.shield.core.data.api.model.ApiRemoteFilteringEmail

internal class RemoveFilteringInfoAction(
    private val repository: StmlEmailRepository,
    private val email: String
) {
    /**
     * The email is sent wrapped in ApiRemoteFilteringEmail. Failures come from the api call
     * itself.
     */
    suspend operator fun invoke() = repository.api.removeEmailFilteringAccount(ApiRemoteFilteringEmail(email))
}
