package app.email

import com.melletix.k9.mailstore.FolderType

/** Folders not offered as a mailbox's spam folder. */
object FolderFilters {
    /** Mail the user writes, not mail that arrives. */
    val excludedTypes: Set<FolderType> = setOf(FolderType.OUTBOX, FolderType.DRAFTS, FolderType.SENT)

    /** The Gmail store's marker labels (unread, starred, important): flags, not places mail can be moved to. */
    val excludedServerIds: Set<String> = setOf("UNREAD", "STARRED", "IMPORTANT")
}
