package xyz.fenvaria.messenger.shared.data

import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult

import xyz.fenvaria.messenger.shared.data.model.ConversationWithMessageCounts

class PopulateConversationCountsWithStmlInfo {
    /**
     * Mutates each conversation in place and returns the same list instance.
     */
    operator fun invoke(
        list: List<ConversationWithMessageCounts>,
        result: ContactsFoundGroupedResult
    ): List<ConversationWithMessageCounts> =
        list.also {
            for (conversationWithMessageCounts in it) {
                conversationWithMessageCounts.conversation.conversationStmlInfo =
                    DataSource.getOr(result.byIdMatcher, conversationWithMessageCounts.conversation.idMatcher, null)
                // Fall back to a lookup by each of the conversation's phone numbers
                if (conversationWithMessageCounts.conversation.conversationStmlInfo == null) {
                    // Each number overwrites the field in turn, so the last number's lookup is
                    // what remains, even if it is null. A null phoneNumbers leaves the field null.
                    conversationWithMessageCounts.conversation.phoneNumbers
                        ?.split(",")
                        ?.forEach { phoneNumber ->
                            conversationWithMessageCounts.conversation.conversationStmlInfo =
                                DataSource.getOr(result.byNumber, phoneNumber, null)
                        }
                }
            }
        }
}
