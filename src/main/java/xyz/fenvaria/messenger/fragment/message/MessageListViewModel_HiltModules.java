/*
 * Holds two non-instantiable modules: KeyModule, whose provide always returns true, and
 * BindsModule, whose abstract binds exposes MessageListViewModel as a ViewModel.
 */
package xyz.fenvaria.messenger.fragment.message;

import androidx.lifecycle.ViewModel;

public final class MessageListViewModel_HiltModules {
  private MessageListViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MessageListViewModel vm);
  }
}
