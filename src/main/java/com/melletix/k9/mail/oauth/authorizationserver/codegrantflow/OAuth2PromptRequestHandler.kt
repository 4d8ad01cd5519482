package com.melletix.k9.mail.oauth.authorizationserver.codegrantflow

import android.webkit.WebViewClient

/**
 * The screen that shows a code grant sign-in page (in a WebView) and hears how it ended.
 */
interface OAuth2PromptRequestHandler {
    fun handleRedirectUrl(webViewClient: WebViewClient, url: String)
    fun onObtainCodeSuccessful(email: String) {}
    fun onObtainAccessTokenSuccessful(email: String)
    fun onError(errorMessage: String)
}
