package com.melletix.k9.mail.oauth.v2.common.oauth

/**
 * Interface for a provider for an OAuth configuration that supports signing in, instead
 * of for connecting to a specific mail server.
 */
interface SignInConfigurationProvider
{
    /**
     * Get the OAuth configuration.
     */
      fun getConfiguration(): OAuthConfiguration
}
