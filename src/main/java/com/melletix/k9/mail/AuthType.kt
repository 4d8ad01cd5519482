/*
 * The ways a mail server can check the account's credentials.
 */
package com.melletix.k9.mail

enum class AuthType {
    PLAIN,
    CRAM_MD5,
    EXTERNAL,
    XOAUTH2
}
