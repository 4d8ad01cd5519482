/*
 * The roles a folder can play, from an ordinary folder to the special mailboxes.
 */
package com.melletix.k9.mail

enum class FolderType {
    REGULAR,
    INBOX,
    OUTBOX,
    DRAFTS,
    SENT,
    TRASH,
    SPAM,
    ARCHIVE
}
