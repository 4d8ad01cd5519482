/*
 * Turns an OAuth configuration into an AppAuth authorization-code request and returns the intent
 * that starts it, wrapped as a successful action result; the caller launches that intent.
 */
package signin

import android.net.Uri
import app.result.ActionResult
import com.melletix.k9.mail.oauth.v2.common.oauth.OAuthConfiguration
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/** The login screen's social sign-in (written from NavigateToSignInCoroutine): the AppAuth sign-in intent for a configuration. */
class AccountRepository(private val authorizationService: AuthorizationService) {
    fun signIn(configuration: OAuthConfiguration, loginHint: String? = null): ActionResult {
        // The endpoints and redirect URI are parsed as given, the response type asks for an
        // authorization code, and the login hint may be null.
        val request = AuthorizationRequest.Builder(
            AuthorizationServiceConfiguration(Uri.parse(configuration.authorizationEndpoint), Uri.parse(configuration.tokenEndpoint)),
            configuration.clientId, ResponseTypeValues.CODE, Uri.parse(configuration.redirectUri)
        ).setScopes(configuration.scopes).setLoginHint(loginHint).build()
        return ActionResult.Success(authorizationService.getAuthorizationRequestIntent(request))
    }
}
