/*
 * Whether a server takes in mail for the account or sends it out.
 */
package com.melletix.k9.mail

enum class MailServerDirection {
    INCOMING,
    OUTGOING
}
