/*
 * Casts each upstream value to a nullable Conversation and emits one list of
 * idMatcher/phone-number pairs to the downstream collector. A null conversation gives an empty
 * list. Otherwise the comma-separated phoneNumbers string is split, and each piece becomes its own
 * pair with the conversation's idMatcher.
 */
package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.data.model.IdMatcherPhoneNumberPair
import xyz.fenvaria.messenger.shared.data.model.Conversation

class StmlConversationMapCollector<T>(private val downstream: FlowCollector<ArrayList<IdMatcherPhoneNumberPair>>) :
    FlowCollector<T> {
    /**
     * The unchecked cast throws ClassCastException if upstream emits anything other than a
     * Conversation or null.
     */
    override suspend fun emit(value: T) = downstream.emit(
        (value as Conversation?).let { conversation ->
            ArrayList<IdMatcherPhoneNumberPair>().apply {
                if (conversation != null) {
                    val split = conversation.phoneNumbers?.split(",")
                    // split is null only when phoneNumbers is null, so the else branch adds a
                    // single pair with a null number. Pieces are not trimmed, so "111, 222" yields
                    // "111" and " 222".
                    if (conversation.phoneNumbers != null && split != null) {
                        for (item in split) {
                            add(
                                IdMatcherPhoneNumberPair(
                                    conversation.idMatcher,
                                    item
                                )
                            )
                        }
                    } else {
                        add(
                            IdMatcherPhoneNumberPair(
                                conversation.idMatcher,
                                conversation.phoneNumbers
                            )
                        )
                    }
                }
            }
        }
    )
}
