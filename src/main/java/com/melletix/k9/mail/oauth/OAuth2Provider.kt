package com.melletix.k9.mail.oauth

/**
 * The mail providers signed in to with OAuth 2.0, stored by name.
 */
enum class OAuth2Provider {
    GMAIL,
    OUTLOOK;

    fun serialize(): String = name

    companion object {
        @JvmStatic
        fun deserialize(value: String?): OAuth2Provider? = entries.firstOrNull { it.name == value }
    }
}
