package app.di.modules

import com.melletix.k9.Preferences
import com.melletix.k9.mailstore.LocalStoreProvider

/** Removes a mail account: its settings and its local mail store. An unknown uuid does nothing. */
class AccountDeleter(private val preferences: Preferences, private val localStoreProvider: LocalStoreProvider) {
    fun deleteAccount(accountUuid: String) {
        val account = preferences.getAccount(accountUuid) ?: return
        localStoreProvider.removeInstance(account)
        preferences.deleteAccount(account)
    }
}
