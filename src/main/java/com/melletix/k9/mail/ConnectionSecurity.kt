/*
 * How a server connection is protected: plain, upgraded with STARTTLS, or TLS throughout.
 */
package com.melletix.k9.mail

enum class ConnectionSecurity {
    NONE,
    STARTTLS_REQUIRED,
    SSL_TLS_REQUIRED
}
