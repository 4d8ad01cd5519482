/*
 * Fills in the SMS and email parts of a FilteredStats for one time window and returns that same
 * object. The SMS figures come from the conversation list. The email figures are summed over the
 * email-filtering accounts, counting messages in the window and, separately, messages in each
 * account's spam folder.
 */
package app.domain

import com.melletix.k9.search.LocalSearch
import com.melletix.k9.search.SearchSpecification
import com.privatia.shield.core.domain.model.FilteredStat
import com.privatia.shield.core.domain.model.FilteredStats
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import xyz.fenvaria.messenger.shared.data.model.ConversationWithMessageCounts

class ObserveFilteredStatsInvoke(
    private val useCase: FilteredStatsUseCase,
    private val start: Long,
    private val end: Long
) {
    operator fun invoke(
        stats: FilteredStats,
        convs: List<ConversationWithMessageCounts>,
        settings: FilteringSettings,
    ): FilteredStats {
        // s is the received object itself, so the assignments below change it in place, and all
        // other fields stay as they arrived.
        val s: FilteredStats = stats


            // ── SMS ────────────────────────────────────────────────────────────
            val smsTotal = convs.sumOf { it.messageCount.toInt() }

            val smsBlocked = convs.sumOf { conv ->
                val conversation = conv.conversation
                // Unless it is safe, a conversation counts all its messages as blocked. A null
                // conversationStmlInfo passes these checks. For example, a 7-message conversation
                // with a severity plus a clean 3-message one gives total 10 and blocked 7.
                val safe = !conversation.containsSpam &&
                        conversation.conversationStmlInfo?.topSpammer != true &&
                        conversation.conversationStmlInfo?.type == null
                        && conversation.conversationStmlInfo?.origin == null
                        && conversation.conversationStmlInfo?.severity == null
                (conv.messageCount.toInt()).takeUnless { safe } ?: 0
            }
            s.sms = FilteredStat(smsTotal, smsBlocked)

            // ── Email ──────────────────────────────────────────────────────────
            val perAccount = useCase.getEmailCounts.filteringInfo.emailRepository.getEmailFilteringAccounts().map { info ->
                val account = useCase.getEmailCounts.preferences.getAccount(info.accountUuid)
                    ?: return@map FilteredStat(0, 0)

                val local = useCase.getEmailCounts.localStoreProvider.getInstance(account)
                // Accounts without a spam folder add nothing, not even to the total.
                if (info.spamFolderId == null) return@map FilteredStat(0, 0)

                val inboxSearch = LocalSearch().apply {
                    // Both bounds are strict, so a message dated exactly at start or end is left
                    // out.
                    and(SearchSpecification.SearchField.DATE, start.toString(), SearchSpecification.Attribute.GREATER_THAN)
                    and(SearchSpecification.SearchField.DATE, end.toString(), SearchSpecification.Attribute.LESS_THAN)
                }
                // Unlike the spam search below, this search adds no folder.
                val total = local.getAllMessageCount(inboxSearch)

                val spamSearch = LocalSearch().apply {
                    addAllowedFolder(info.spamFolderId!!)
                    and(SearchSpecification.SearchField.DATE, start.toString(), SearchSpecification.Attribute.GREATER_THAN)
                    and(SearchSpecification.SearchField.DATE, end.toString(), SearchSpecification.Attribute.LESS_THAN)
                }
                val blocked = local.getAllMessageCount(spamSearch)

                FilteredStat(total, blocked)
            }

            // For example, accounts with (10, 2) and (5, 1) give FilteredStat(15, 3), and no
            // accounts give (0, 0).
            val emailStats = perAccount.fold(FilteredStat(0, 0)) { acc, stat ->
                FilteredStat(
                    total = acc.total + stat.total,
                    blocked = acc.blocked + stat.blocked
                )
            }
            s.email = emailStats


        return s
    }
}
