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
                    // The first number whose lookup finds info sets the field; later numbers
                    // leave it as is. A null phoneNumbers leaves the field null.
                    conversationWithMessageCounts.conversation.phoneNumbers
                        ?.split(",")
                        ?.forEach { phoneNumber ->
                            if (conversationWithMessageCounts.conversation.conversationStmlInfo == null)
                                conversationWithMessageCounts.conversation.conversationStmlInfo =
                                    DataSource.getOr(result.byNumber, phoneNumber, null)
                        }
                }
            }
        }
}
