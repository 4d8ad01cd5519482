/*
 * Builds the OAuth authorization intent for an account. It reads the endpoints, client id,
 * redirect URI and scopes from the sign-in configuration and asks for an authorization code. The
 * AppAuth intent comes back wrapped in a successful ActionResult for the caller to launch.
 */
package auth

import android.net.Uri
import app.result.ActionResult
import com.melletix.k9.Account
import com.melletix.k9.mail.oauth.v2.common.oauth.SignInConfigurationProvider
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/**
 * Builds the AppAuth sign-in intent for a Gmail mailbox from the sign-in configuration.
 */
class AuthRequestProvider(
    private val configurationProvider: SignInConfigurationProvider,
    private val authorizationService: AuthorizationService,
) {
    fun createAuthRequest(account: Account): ActionResult {
        val config = configurationProvider.getConfiguration()
        // ifBlank turns a blank email into null, so a missing or blank address sets no login hint
        // rather than an empty one.
        val request = AuthorizationRequest.Builder(
            AuthorizationServiceConfiguration(Uri.parse(config.authorizationEndpoint), Uri.parse(config.tokenEndpoint)),
            config.clientId,
            ResponseTypeValues.CODE,
            Uri.parse(config.redirectUri)
        ).setScopes(config.scopes).setLoginHint(account.email?.ifBlank { null }).build()
        return ActionResult.Success(authorizationService.getAuthorizationRequestIntent(request))
    }
}
