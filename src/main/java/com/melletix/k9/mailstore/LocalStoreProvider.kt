/*
 * Caches one LocalStore per account uuid, each on a database file that StorageManager places with
 * its default provider and that gets the schema on first open. Both methods are synchronized, so
 * concurrent callers share one instance.
 */
package com.melletix.k9.mailstore

import android.content.Context
import com.melletix.k9.Account

/**
 * One LocalStore an account, its database in the default storage.
 */
class LocalStoreProvider(private val context: Context) {
    private val stores = mutableMapOf<String, LocalStore>()

    @Synchronized
    fun getInstance(account: Account): LocalStore = stores.getOrPut(account.uuid) {
        val storageManager = StorageManager.getInstance(context)
        val file = storageManager.getDatabase(account.uuid, storageManager.defaultProviderId)
        LocalStore(account, LockableDatabase(file) { LocalStore.createSchema(it) })
    }

    @Synchronized
    fun removeInstance(account: Account) {
        (stores.remove(account.uuid)?.database ?: run {
            // With no cached store, a handle is built on the same file only so that delete() can
            // remove it.
            val storageManager = StorageManager.getInstance(context)
            val file = storageManager.getDatabase(account.uuid, storageManager.defaultProviderId)
            LockableDatabase(file) { LocalStore.createSchema(it) }
        }).delete()
    }
}
