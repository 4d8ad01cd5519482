package app.gmail

import com.melletix.k9.Account
import com.melletix.k9.backend.gmail.GmailPushConfigProvider
import zq.g_2
import zq.h_2
import zq.i_2

class AccountPushConfigProvider(
    private val factory: GmailBackendFactory,
    private val account: Account
) : GmailPushConfigProvider {

    /**
     * Each access builds a new flow from the account looked up by uuid, so later edits to the
     * account are emitted.
     */
    override val idleRefreshMinutesFlow: g_2<Int>
        get() {
            val accountStateFlow = factory.accountManager.getAccountFlow(account.uuid)
            return i_2.h(IdleRefreshMinutesFlow(accountStateFlow))
        }

    override val maxPushFoldersFlow: g_2<Int>
        get() {
            val accountStateFlow = factory.accountManager.getAccountFlow(account.uuid)
            return i_2.h(MaxPushFoldersFlow(accountStateFlow))
        }

    /**
     * Turns each Account emitted upstream into its idleRefreshMinutes. Values arrive in the same
     * order and at the same time.
     */
    private class IdleRefreshMinutesFlow(private val flow: g_2<Account>) : g_2<Int> {
        override suspend fun collect(collector: h_2<Int>) {
            flow.collect(IdleRefreshMinutesEmitter(collector))
        }

        private class IdleRefreshMinutesEmitter(private val collector: h_2<Int>) :
            h_2<Account> {
            override suspend fun emit(value: Account) {
                collector.emit(value.idleRefreshMinutes)
            }
        }
    }

    /**
     * Same mapping as above, but for maxPushFolders.
     */
    private class MaxPushFoldersFlow(private val flow: g_2<Account>) : g_2<Int> {
        override suspend fun collect(collector: h_2<Int>) {
            flow.collect(MaxPushFoldersEmitter(collector))
        }

        private class MaxPushFoldersEmitter(private val collector: h_2<Int>) :
            h_2<Account> {
            override suspend fun emit(value: Account) {
                collector.emit(value.maxPushFolders)
            }
        }
    }
}
