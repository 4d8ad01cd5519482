/*
 * Groups two nested Hilt modules for NoLimitMessageViewModel: BindsModule exposes it as a
 * ViewModel and KeyModule's provide() always returns true; private constructors block
 * instantiation.
 */
package xyz.fenvaria.messenger.activity;

import androidx.lifecycle.ViewModel;

public final class NoLimitMessageViewModel_HiltModules {
  private NoLimitMessageViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(NoLimitMessageViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
