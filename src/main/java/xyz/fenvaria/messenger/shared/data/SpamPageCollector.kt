/*
 * Turns each grouped contacts result into one page of messages. A WHERE clause is built from the
 * result's id matchers and phone numbers. It is run against the join of messages and
 * conversations, ordered by the chosen sort. The page is then emitted downstream together with the
 * result that selected it.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context

import androidx.sqlite.db.SimpleSQLiteQuery

import kotlinx.coroutines.flow.FlowCollector

import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.data.model.SortBy

import xyz.fenvaria.messenger.shared.data.model.MessagePageWithInfo

class SpamPageCollector(
    private val downstream: FlowCollector<MessagePageWithInfo>,
    private val sortBy: SortBy,
    private val context: Context
) : FlowCollector<ContactsFoundGroupedResult> {
    /**
     * Each upstream result runs one query and emits exactly one page.
     */
    override suspend fun emit(value: ContactsFoundGroupedResult) {
        value.let { result ->
            // Single quotes in keys are doubled so they stay inside the SQL string literals
            val message = if (!result.isEmpty()) {
                StringBuilder().apply {
                    // Message types 3 and 5 are always left out. The parenthesis opened here is
                    // closed at the end, after both key lists.
                    append("WHERE message.type <> 3 AND message.type <> 5 AND (")
                    if (result.byIdMatcher.isNotEmpty()) {
                        append("conversation.id_matcher in ("); result.byIdMatcher.keys.forEachIndexed { index, key ->
                            append(
                                when (index) {
                                    // The last id matcher closes its IN list and adds OR only when
                                    // numbers follow, so keys a and b give conversation.id_matcher
                                    // in ('a', 'b') OR.
                                    result.byIdMatcher.keys.size - 1 ->
                                        "'${key.replace("'", "''")}') ${if (!result.byNumber.isNullOrEmpty()) "OR" else ""} "

                                    else -> "'${key.replace("'", "''")}', "
                                }
                            )
                        }
                    }

                    if (result.byNumber.isNotEmpty()) {
                        // SQL IN compares the whole phone_numbers value with each key, so a
                        // conversation matches only when its stored value equals one key exactly.
                        append("conversation.phone_numbers in (")
                        result.byNumber.keys.forEachIndexed { index, key ->
                            append(
                                when (index) {
                                    result.byNumber.keys.size - 1 -> "'${key.replace("'", "''")}')"

                                    else -> "'${key.replace("'", "''")}', "
                                }
                            )
                        }
                    }
                    append(")")
                }.toString()
            } else {
                "WHERE 1=2"
            }
            // An empty result gives WHERE 1=2, so the query still runs but returns no rows.
            val query1: SimpleSQLiteQuery = SimpleSQLiteQuery(
                "SELECT * FROM message inner join conversation on message.conversation_id = conversation._id "
                        + message
                        + " ORDER BY "
                        + DataSource.getSortBySqlMessagesTable(sortBy)
            )
            val data: MessagePageWithInfo =
                MessagePageWithInfo(
                    DataSource.database(
                        context
                    ).messageDao().queryAllMessagesPageable(query1),
                    result
                )
            // If the query throws, nothing reaches downstream for this result.
            downstream.emit(data)
        }
    }
}
