package com.melletix.k9.mail.oauth

/**
 * Hands out OAuth 2.0 access tokens to the stores that sign in with them.
 */
interface OAuth2TokenProvider
