package com.melletix.k9.mail.oauth.v2.common.oauth

/***
 * Interface for a provider of OAuth configurations.
 */
interface OAuthConfigurationProvider
{
    /**
     * Returns an OAuth configuration that supports the given hostname.
     */
    fun getConfiguration(hostname:String): OAuthConfiguration?
}
