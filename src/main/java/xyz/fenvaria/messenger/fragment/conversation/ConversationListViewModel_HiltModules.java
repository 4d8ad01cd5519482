/*
 * Holds two non-instantiable modules: KeyModule, whose provide always returns true, and
 * BindsModule, whose abstract binds exposes ConversationListViewModel as a ViewModel.
 */
package xyz.fenvaria.messenger.fragment.conversation;

import androidx.lifecycle.ViewModel;

public final class ConversationListViewModel_HiltModules {
  private ConversationListViewModel_HiltModules() {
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

    public abstract ViewModel binds(ConversationListViewModel vm);
  }
}
