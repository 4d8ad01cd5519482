/*
 * Archives one conversation in the fragment's list when run, looking up the conversation's current
 * adapter position by id at run time and archiving that row.
 */
package xyz.fenvaria.messenger.activity.main;

import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;

public final class ArchiveConversationRunnable implements Runnable {
    public final long conversationId;
    public final ConversationListFragment fragment;

    public ArchiveConversationRunnable(ConversationListFragment conversationListFragment, long conversationId) {
        this.fragment = conversationListFragment;
        this.conversationId = conversationId;
    }

    @Override
    public final void run() {
        ConversationListAdapter adapter = this.fragment.getAdapter();
        // Ends without effect if the fragment has no adapter or the id is no longer listed
        // (position -1), so a late run changes nothing.
        if (adapter != null) {
            int findPositionForConversationId = adapter.findPositionForConversationId(this.conversationId);
            if (findPositionForConversationId != -1) {
                adapter.archiveItem(findPositionForConversationId);
            }
        }
    }
}
