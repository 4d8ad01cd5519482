/*
 * Hands the whole conversation list to DataSource to fill in its stml info, then returns the same
 * list instance it received.
 */
package xyz.fenvaria.messenger.shared.data

import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult

import xyz.fenvaria.messenger.shared.data.model.Conversation

class PopulateConversationsStmlInfo {
    operator fun invoke(
        list: List<Conversation>,
        result: ContactsFoundGroupedResult
    ): List<Conversation> = list.also { DataSource.populateConversationsWithStmlInfo(it, result) }
}
