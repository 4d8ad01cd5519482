/*
 * Exception for a missing Gmail folder, carrying its server ID.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.MessagingException

class FolderNotFoundException(val folderServerId: String) : MessagingException("Folder not found: $folderServerId", true)
