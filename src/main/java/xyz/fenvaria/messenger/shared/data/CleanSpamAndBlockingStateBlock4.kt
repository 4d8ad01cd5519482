package xyz.fenvaria.messenger.shared.data

class CleanSpamAndBlockingStateBlock4(
    val database: SmsRoomDatabase,
    private val list: List<String>,
    private val idMatcher: String
) {
    /**
     * Clears the spam flag on the conversations of this idMatcher first, then the blocked state on
     * their messages.
     */
    suspend operator fun invoke() {
        database.conversationDao().updateContainsSpam(false, list, idMatcher)
        database.messageDao().updateBlockedState(false, list, idMatcher)
    }
}
