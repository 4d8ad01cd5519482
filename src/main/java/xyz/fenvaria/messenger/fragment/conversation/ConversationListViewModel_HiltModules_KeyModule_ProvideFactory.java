/*
 * Exposes KeyModule.provide as a Boolean factory. create always returns the single shared instance
 * in InstanceHolder, which the JVM builds only when InstanceHolder is first accessed.
 */
package xyz.fenvaria.messenger.fragment.conversation;

import dagger.internal.Factory;

public final class ConversationListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConversationListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConversationListViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final ConversationListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConversationListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
