package com.melletix.k9.mail.oauth.authorizationserver.codegrantflow

/**
 * Hands the engine's code grant sign-in prompts to the screen that is shown now.
 */
class OAuth2CodeGrantFlowManager {
    var promptRequestHandler: OAuth2PromptRequestHandler? = null
        private set

    fun setPromptRequestHandler(handler: OAuth2PromptRequestHandler) {
        promptRequestHandler = handler
    }
}
