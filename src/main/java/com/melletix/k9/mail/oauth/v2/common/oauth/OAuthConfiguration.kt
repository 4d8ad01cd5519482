package com.melletix.k9.mail.oauth.v2.common.oauth

/**
 * Model class for OAuth configuration.
 */
data class OAuthConfiguration(
        val clientId:String,
        val scopes:List<String>,
        val authorizationEndpoint:String,
        val tokenEndpoint:String,
        val redirectUri:String
)
