/*
 * Maps hostnames to OAuth configurations, built once at construction from the factory's hostname
 * lists, with lowercase keys so lookup ignores case.
 */
package com.melletix.k9.mail.oauth.v2.common.oauth

/**
 * Provides OAuth configurations from memory storage.
 */
class InMemoryOAuthConfigurationProvider(
        private val configurationFactory: OAuthConfigurationFactory
):OAuthConfigurationProvider
{
  private val hostnameMapping= buildMap<String, OAuthConfiguration> {
     configurationFactory.createConfigurations().forEach { (hostnames,configuration)->
           hostnames.forEach {
               // A hostname found in several lists keeps the last configuration put.
               put(it.lowercase(),configuration)
           }
     }
  }
  override fun getConfiguration(hostname: String): OAuthConfiguration? = hostnameMapping[hostname.lowercase()]
}
