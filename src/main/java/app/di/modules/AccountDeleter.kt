package app.di.modules

import com.melletix.k9.LocalKeyStoreManager
import com.melletix.k9.Preferences
import com.melletix.k9.backend.BackendManager
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mailstore.LocalStoreProvider

/** The account remover under the name DiModules builds it by. */
typealias EmailRequestSentComponent = AccountDeleter

/** Removes a mail account: its settings and its local mail store. An unknown uuid does nothing. */
class AccountDeleter(private val preferences: Preferences, private val localStoreProvider: LocalStoreProvider) {
    /** The form DiModules builds it in; the removal reads the settings and the local store alone. */
    constructor(
        localStoreProvider: LocalStoreProvider,
        messagingController: MessagingController,
        backendManager: BackendManager,
        localKeyStoreManager: LocalKeyStoreManager,
        preferences: Preferences,
    ) : this(preferences, localStoreProvider)

    fun deleteAccount(accountUuid: String) {
        val account = preferences.getAccount(accountUuid) ?: return
        localStoreProvider.removeInstance(account)
        preferences.deleteAccount(account)
    }
}
