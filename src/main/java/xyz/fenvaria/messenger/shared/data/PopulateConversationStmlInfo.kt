package xyz.fenvaria.messenger.shared.data

import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult

import xyz.fenvaria.messenger.shared.data.model.Conversation

class PopulateConversationStmlInfo {
    operator fun invoke(
        conversation: Conversation?,
        result: ContactsFoundGroupedResult
    ): Conversation? {
          // A null conversation returns null without any lookup. Phone numbers are tried only when
          // the idMatcher lookup misses, and the first number that matches is kept.
          return conversation?.apply {
            this.conversationStmlInfo = DataSource.getOr(result.byIdMatcher, this.idMatcher, null)
            // Fall back to a lookup by each of the conversation's phone numbers
            if (this.conversationStmlInfo == null) {
                this.phoneNumbers?.split(",")?.forEach { phoneNumber ->
                    this.conversationStmlInfo = this.conversationStmlInfo ?: DataSource.getOr(result.byNumber, phoneNumber, null)
                }
            }
        }
    }
}
