/*
 * Turns one account's state into two integer streams of Gmail push settings. Each property read
 * looks up the account's flow by uuid through the factory's account manager and wraps it in a
 * small Flow that maps every Account to one field. Nothing is read until collection starts.
 */
package app.gmail

import com.melletix.k9.Account
import com.melletix.k9.backend.gmail.GmailPushConfigProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class AccountPushConfigProvider(
    private val factory: GmailBackendFactory,
    private val account: Account
) : GmailPushConfigProvider {

    override val idleRefreshMinutesFlow: Flow<Int>
        get() {
            val accountStateFlow = factory.accountManager.getAccountFlow(account.uuid)
            // Only changes pass: accounts yielding 15, 15, 30 reach the collector as 15, 30, so
            // edits to other settings don't re-emit.
            return IdleRefreshMinutesFlow(accountStateFlow).distinctUntilChanged()
        }

    override val maxPushFoldersFlow: Flow<Int>
        get() {
            val accountStateFlow = factory.accountManager.getAccountFlow(account.uuid)
            return MaxPushFoldersFlow(accountStateFlow).distinctUntilChanged()
        }

    private class IdleRefreshMinutesFlow(private val flow: Flow<Account>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            // Each collect starts its own collection of the account flow and forwards every
            // Account as its idleRefreshMinutes.
            flow.collect(IdleRefreshMinutesEmitter(collector))
        }

        private class IdleRefreshMinutesEmitter(private val collector: FlowCollector<Int>) :
            FlowCollector<Account> {
            override suspend fun emit(value: Account) {
                collector.emit(value.idleRefreshMinutes)
            }
        }
    }

    private class MaxPushFoldersFlow(private val flow: Flow<Account>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            flow.collect(MaxPushFoldersEmitter(collector))
        }

        private class MaxPushFoldersEmitter(private val collector: FlowCollector<Int>) :
            FlowCollector<Account> {
            override suspend fun emit(value: Account) {
                collector.emit(value.maxPushFolders)
            }
        }
    }
}
