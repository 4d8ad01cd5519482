/*
 * Copies conversationStmlInfo from the first conversation listed under each message's conversation
 * id onto that message's conversation, changing the given objects in place and returning the same
 * list.
 */
package xyz.fenvaria.messenger.shared.data

import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation

class MessageStmlInfoAttacher(private val messages: List<MessageWithConversation>, private val contactInfoById: Map<Long, List<Conversation>>) {

    fun attach(): List<MessageWithConversation> {
        for ( messageWithConvaersation in messages){

            // An id missing from the map, or mapped to an empty list, sets null and clears any
            // earlier value.
            messageWithConvaersation.conversation.conversationStmlInfo = if (contactInfoById.containsKey(messageWithConvaersation.conversation.id)) {

                contactInfoById[messageWithConvaersation.conversation.id]?.let {
                    it.firstOrNull()
                }?.conversationStmlInfo



            } else {

                null
            }


        }

        return messages
    }
}
