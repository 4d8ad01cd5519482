package com.melletix.k9.mail.oauth.v2.common.oauth

import com.melletix.k9.DI

/** The Gmail sign-in configuration that the login screen's Gmail button signs in with (written from its caller). */
class SignInGmailOAuthProvider {
    val configuration: OAuthConfiguration get() = DI.get<SignInConfigurationProvider>().getConfiguration()
}
