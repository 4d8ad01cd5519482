/*
 * File-private constants for the local key store's file version and password.
 */
package com.melletix.k9.mail.ssl

private const val KEY_STORE_FILE_VERSION = 2
private val PASSWORD = CharArray(0)
