package xyz.fenvaria.messenger.shared.util

/** The measured sizes that the conversation list's expand and collapse animations work from. */
object AnimationUtils {
    var conversationListSize = 0
        private set
    var toolbarSize = 0
        private set

    fun setConversationListSize(size: Int) {
        conversationListSize = size
    }

    fun setToolbarSize(size: Int) {
        toolbarSize = size
    }
}
