package com.example.mailantispamtest.model

import android.content.Context
import com.melletix.k9.Account
import com.melletix.k9.mailstore.LocalFolder

/** The opened folder of a message list (written from RecentEmailsFragment and RecentEmailsHandler). */
class FolderInfoHolder(context: Context, folder: LocalFolder, account: Account) {
    val databaseId: Long = folder.databaseId
    val displayName: String = folder.name
    var loading = false
}
