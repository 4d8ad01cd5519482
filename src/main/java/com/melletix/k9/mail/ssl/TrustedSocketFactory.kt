package com.melletix.k9.mail.ssl

/**
 * Makes the TLS sockets of the mail stores.
 */
interface TrustedSocketFactory
