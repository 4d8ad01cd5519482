package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.FolderType

/**
 * Represents a Gmail folder that can be used to open a [GmailFolder] object.
 */
data class FolderListItem(
        val serverId: String,
        val name: String,
        val type: FolderType,
        val oldServerId: String?
)
