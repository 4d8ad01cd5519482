/*
 * Supplies the Boolean from KeyModule.provide() to Dagger. create() always returns the single
 * INSTANCE in InstanceHolder, which the JVM builds only when that nested class is first loaded.
 * Each get() boxes the same true value.
 */
package xyz.fenvaria.messenger.activity;

import dagger.internal.Factory;

public final class NoLimitMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NoLimitMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NoLimitMessageViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final NoLimitMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NoLimitMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
