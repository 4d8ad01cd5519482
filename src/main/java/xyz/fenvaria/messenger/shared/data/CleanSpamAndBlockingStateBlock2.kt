/*
 * Sets the conversation spam flag, then the message blocked state, to false for the given list.
 */
package xyz.fenvaria.messenger.shared.data

class CleanSpamAndBlockingStateBlock2(val database: SmsRoomDatabase, private val list: List<String>) {
    suspend operator fun invoke() {
        database.conversationDao().updateContainsSpam(false, list)
        database.messageDao().updateBlockedState(false, list)
    }
}
