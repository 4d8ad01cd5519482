package com.melletix.k9.mailstore

/**
 * The role of a local folder as the app shows it.
 */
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
