package com.melletix.k9.mail.oauth.v2.common.oauth

/**
 * Interface for creating OAuth configurations.
 */
interface OAuthConfigurationFactory
{
    /**
     * Creates oauth configurations and maps them to their supported hostnames.
     */
   fun createConfigurations():Map<List<String>,OAuthConfiguration>
}
