/*
 * Message states; ImapFolder maps each of them to an IMAP system flag.
 */
package com.melletix.k9.mail

enum class Flag {
    DELETED,
    SEEN,
    ANSWERED,
    FLAGGED,
    DRAFT,
    RECENT
}
