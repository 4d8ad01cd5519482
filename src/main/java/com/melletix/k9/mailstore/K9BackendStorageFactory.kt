/*
 * Wraps the account's cached LocalStore in a new K9BackendStorage on each call.
 */
package com.melletix.k9.mailstore

import com.melletix.k9.Account

class K9BackendStorageFactory(private val localStoreProvider: LocalStoreProvider) {
    fun createBackendStorage(account: Account): K9BackendStorage =
        K9BackendStorage(localStoreProvider.getInstance(account))
}
