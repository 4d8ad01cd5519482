/*
 * Turns each string from the upstream flow into a fresh read of the stored account data. The
 * result is emitted downstream as an AccountInfo, or as null. Nothing runs until collect is
 * called, which wraps the downstream collector in a private collector. The upstream string is only
 * logged, so what gets emitted depends on the preferences at the moment each value arrives.
 */
package app.repository

import logging.AppLogger
import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountInfoFlow(
    private val upstream: Flow<String>,
    private val repository: StmlUserRepository,
) : Flow<AccountInfo?> {
    public override suspend fun collect(collector: FlowCollector<AccountInfo?>) {
        upstream.collect(
            AccountInfoCollector(
                collector = collector,
                repository = repository,
            ),
        )
    }

    private class AccountInfoCollector(
        private val collector: FlowCollector<AccountInfo?>,
        private val repository: StmlUserRepository,
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            AppLogger.logger.debug("Preference updated (ai-1): $value")
            // Read once per upstream value; null means no stored account, and then null is emitted
            // instead of skipping the value.
            val accountInfo = repository.preferences.getAccountUserInfo()
            var info: AccountInfo? = null
            AppLogger.logger.debug("Preference updated (ai-1): $value")
            if (accountInfo != null) {
                info =
                    repository.buildAccountInfo(
                        accountInfo,
                        repository.preferences.appUser,
                        repository.preferences.emailInfo,
                    )
                AppLogger.logger.debug("Preference account info to emit (prefs): $info")
            } else {
                AppLogger.logger.debug("Preference account info to emit: null")
            }

            // Null is emitted as well, so collectors can tell that the account data is absent.
            collector.emit(
                value = info,
            )
        }
    }
}
