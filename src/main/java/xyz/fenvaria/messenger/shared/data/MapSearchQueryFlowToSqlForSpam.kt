/*
 * Turns each grouped spam-search result from the upstream flow into one SQL SELECT string that
 * joins message to conversation, filters by the matched id matchers and phone numbers, and orders
 * rows by sortBy. Collecting this flow collects upstream, and every upstream value yields exactly
 * one emitted query. Each value is single-quoted after escape, and the lists are joined by OR
 * inside one parenthesised group.
 */
package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.data.model.SpamFoundGrouppedResult

class MapSearchQueryFlowToSqlForSpam(private val upstream: Flow<SpamFoundGrouppedResult>, private val sortBy: SortBy):
    Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(object : FlowCollector<SpamFoundGrouppedResult> {

            override suspend fun emit(value: SpamFoundGrouppedResult) {

                val (result, phoneNumbers) = value

                // "1=2" matches no rows when there is nothing to look for
                val whereCls = if (result.isEmpty() && phoneNumbers.isEmpty()) {
                    """WHERE 1=2"""

                } else {

                    buildString {

                        // Every non-empty query skips message types 3 and 5 and opens the
                        // parenthesised OR group that the final append closes.
                        append(
                            "WHERE  message.type <> 3 AND message.type <> 5 AND ("
                        )

                        if (result.byIdMatcher.isNotEmpty()) {

                            append("conversation.id_matcher in (")

                            // The last key closes the IN list and adds OR only when a byNumber or
                            // phoneNumbers list follows; keys a and b with nothing after give
                            // "conversation.id_matcher in ('a', 'b') ".
                            result.byIdMatcher.keys.forEachIndexed { index, key ->
                                append(
                                    if (index == result.byIdMatcher.keys.size -1) {
                                        "'${escape(key)}') ${if (! result.byNumber.isNullOrEmpty()) "OR" else if (phoneNumbers.isNullOrEmpty()) "" else "OR"} "

                                    } else {

                                        "'${escape(key)}', "
                                    }
                                )
                            }
                        }

                        if (result.byNumber.isNotEmpty()) {

                            append("conversation.phone_numbers in (")

                            // The last number closes the list and adds OR only if phoneNumbers
                            // still has to be appended.
                            result.byNumber.keys.forEachIndexed{ index, key ->

                                append(
                                    if (index == result.byNumber.keys.size -1) {

                                        "'${escape(key)}') ${if (phoneNumbers.isNullOrEmpty()) "" else "OR"} "

                                    } else {

                                        "'${escape(key)}', "
                                    }
                                )
                            }
                        }

                        if (phoneNumbers.isNotEmpty()) {

                            append("conversation.phone_numbers in (")

                            // This list is always the final one, so its last entry closes the list
                            // with no trailing OR.
                            phoneNumbers.forEachIndexed { index, key ->

                                append(
                                    if (index == phoneNumbers.size -1) {
                                        "'${escape(key)}')"

                                    } else {

                                        "'${escape(key)}', "
                                    }
                                )
                            }
                        }

                        append(")")

                    }

                }

                // The ORDER BY text comes from DataSource for the sortBy given at construction, so
                // it is the same for every emitted query.
                val query = "SELECT * " +
                        "FROM message " +
                        "inner join conversation on message.conversation_id = conversation._id $whereCls " +
                        "ORDER BY ${DataSource.getSortBySqlMessagesTable(sortBy)}"


                collector.emit(query)
            }

        })
    }

    // Doubles single quotes so a value stays inside its SQL string literal
    private fun escape(value: String): String = value.replace("'", "''")
}
