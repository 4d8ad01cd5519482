/*
 * When invoked, wraps the email in an API request model and calls the remote removal endpoint,
 * returning the raw response body.
 */
package app.email.filter

import com.privatia.shield.core.data.api.model.ApiRemoteFilteringEmail
import okhttp3.ResponseBody

internal class RemoveFilteringInfoAction(
    private val repository: StmlEmailRepository,
    private val email: String
) : suspend () -> ResponseBody {
    override suspend operator fun invoke() = repository.stmlApi.removeEmailFilteringAccount(ApiRemoteFilteringEmail(email))
}
