/*
 * Hilt_MessageListFragment casts its generated component to this interface to inject the fragment.
 */
package xyz.fenvaria.messenger.fragment.message;

public interface MessageListFragment_GeneratedInjector {
  void injectMessageListFragment(MessageListFragment messageListFragment);
}
