/*
 * Starts the exchange of an authorization response for tokens, using the AuthorizationService from
 * DI. AuthResultCallback gets the calling scope and view model to handle the result.
 */
package com.privatia.shield.onboarding.ui

import com.melletix.k9.DI
import com.melletix.k9.mailstore.AuthResultCallback
import kotlinx.coroutines.CoroutineScope
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationResponse

fun CoroutineScope.continueWithSignIn(authorizationResponse: AuthorizationResponse, viewModel: LoginFragmentViewModel) {
    val authorizationService = DI.get(AuthorizationService::class.java)
    // exchange the authorization response for tokens
    authorizationService.performTokenRequest(
        authorizationResponse.createTokenExchangeRequest(),
        AuthResultCallback(this, viewModel),
    )
}
