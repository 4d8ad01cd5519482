/*
 * Wraps KeyModule.provide as a Boolean factory. create always hands back one shared instance from
 * InstanceHolder, which the JVM initializes on first access.
 */
package xyz.fenvaria.messenger.fragment.message;

import dagger.internal.Factory;

public final class MessageListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessageListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessageListViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final MessageListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
