/*
 * Hilt_ConversationListFragment casts its generated component to this interface to inject the
 * fragment.
 */
package xyz.fenvaria.messenger.fragment.conversation;

public interface ConversationListFragment_GeneratedInjector {
  void injectConversationListFragment(ConversationListFragment conversationListFragment);
}
