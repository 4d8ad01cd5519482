package xyz.fenvaria.messenger.shared.data

class CleanSpamAndBlockingStateBlock4(
    val database: SmsRoomDatabase,
    private val list: List<String>
) {
    /**
     * Clears the spam flag on conversations first, then the blocked state on messages.
     */
    suspend operator fun invoke() {
        database.conversationDao().updateContainsSpam(false, list)
        database.messageDao().updateBlockedState(false, list)
    }
}
