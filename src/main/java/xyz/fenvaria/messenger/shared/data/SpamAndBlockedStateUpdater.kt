/*
 * Same two updates as the address-scoped updater, but with only the list narrowing what is
 * changed.
 */
package xyz.fenvaria.messenger.shared.data

class SpamAndBlockedStateUpdater(
    private val database: SmsRoomDatabase,
    private val list: List<String>,
) {

    suspend operator fun invoke() {
        database.conversationDao().updateContainsSpam(containsSpam = true, list)
        database.messageDao().updateBlockedState(true, list)
    }

}
