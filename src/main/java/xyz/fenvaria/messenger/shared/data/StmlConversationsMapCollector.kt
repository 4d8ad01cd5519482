/*
 * Casts each upstream value to a List of Conversation and emits one flat list of
 * idMatcher/phone-number pairs covering all of them. Every comma-separated number becomes its own
 * pair. An empty input list emits an empty list, and a null upstream value throws on the cast.
 */
package xyz.fenvaria.messenger.shared.data

import kotlinx.coroutines.flow.FlowCollector
import stml.shield.stmlsmscommon.data.model.IdMatcherPhoneNumberPair
import xyz.fenvaria.messenger.shared.data.model.Conversation

class StmlConversationsMapCollector<T>(private val downstream: FlowCollector<ArrayList<IdMatcherPhoneNumberPair>>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(
        (value as List<Conversation>).let { conversations ->
            ArrayList<IdMatcherPhoneNumberPair>().apply {
                for (conversation in conversations) {
                    val split = conversation.phoneNumbers?.split(",")
                    // Example: conversations with "111,222" and a null phoneNumbers give three
                    // pairs. These are the two split numbers, then one pair with a null number.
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
