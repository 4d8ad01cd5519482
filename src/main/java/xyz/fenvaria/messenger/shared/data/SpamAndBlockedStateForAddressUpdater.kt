/*
 * Sets containsSpam on conversations and the blocked state on messages to true for the given list
 * and address, conversations first.
 */
package xyz.fenvaria.messenger.shared.data

class SpamAndBlockedStateForAddressUpdater(
    private val database: SmsRoomDatabase,
    private val list: List<String>,
    private val address: String,
) {

    suspend operator fun invoke() {
        database.conversationDao().updateContainsSpam(containsSpam = true, list, address)
        database.messageDao().updateBlockedState(true, list, address)
    }

}
