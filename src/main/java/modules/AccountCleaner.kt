package modules

import app.di.modules.AccountDeleter

/** Clears a linked mail account at sign-out: the engine's account removal (settings and local store). */
class AccountCleaner(private val accountDeleter: AccountDeleter) {
    fun clear(uuid: String) = accountDeleter.deleteAccount(uuid)
}
