/*
 * Possible idle outcomes; RealGmailFolderIdler's idle always returns NOT_SUPPORTED.
 */
package com.melletix.k9.mail.store.gmail

enum class IdleResult {
    SYNC,
    STOPPED,
    NOT_SUPPORTED
}
