/*
 * Per-account options: log label, subscribed-only folder listing and compression per network type.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.NetworkType

interface GmailStoreConfig {
    val logLabel: String
    val isSubscribedFoldersOnly: Boolean
    fun useCompression(type: NetworkType): Boolean
}
