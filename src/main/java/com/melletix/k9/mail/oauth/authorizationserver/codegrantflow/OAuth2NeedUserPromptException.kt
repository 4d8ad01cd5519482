package com.melletix.k9.mail.oauth.authorizationserver.codegrantflow

/**
 * Signing in needs the user: the sign-in page was handed to the prompt handler.
 */
class OAuth2NeedUserPromptException : Exception("OAuth2 sign-in needs the user")
