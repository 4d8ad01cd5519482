/*
 * Builds ConversationListViewModel instances for dependency injection from five providers: a
 * SavedStateHandle, dispatchers, a Context, a filter repository holder and a block check. The
 * constructor or create only stores the providers. Each get call pulls a value from every provider
 * and passes them to newInstance, which calls the view model constructor in that fixed order.
 */
package xyz.fenvaria.messenger.fragment.conversation;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import app.domain.FilterRepositoryHolderB;

import javax.inject.Provider;

import app.sms.StmlCheckShouldBeBlocked;

import stml.shield.stmlsmscommon.utils.DispatchersProvider;

public final class ConversationListViewModel_Factory implements Factory<ConversationListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FilterRepositoryHolderB> observeFilterSettingsProvider;

  private final Provider<StmlCheckShouldBeBlocked> stmlCheckShouldBeBlockedProvider;

  public ConversationListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DispatchersProvider> dispatchersProvider, Provider<Context> contextProvider,
      Provider<FilterRepositoryHolderB> observeFilterSettingsProvider,
      Provider<StmlCheckShouldBeBlocked> stmlCheckShouldBeBlockedProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
    this.observeFilterSettingsProvider = observeFilterSettingsProvider;
    this.stmlCheckShouldBeBlockedProvider = stmlCheckShouldBeBlockedProvider;
  }

  @Override
  public ConversationListViewModel get() {
    // Every call asks each provider again, so whether view models share a dependency depends on
    // how that provider is scoped, not on this factory.
    return newInstance(savedStateHandleProvider.get(), dispatchersProvider.get(), contextProvider.get(), observeFilterSettingsProvider.get(), stmlCheckShouldBeBlockedProvider.get());
  }

  /**
   * Static equivalent of the constructor; it stores the providers and calls none of them yet.
   */
  public static ConversationListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DispatchersProvider> dispatchersProvider, Provider<Context> contextProvider,
      Provider<FilterRepositoryHolderB> observeFilterSettingsProvider,
      Provider<StmlCheckShouldBeBlocked> stmlCheckShouldBeBlockedProvider) {
    return new ConversationListViewModel_Factory(savedStateHandleProvider, dispatchersProvider, contextProvider, observeFilterSettingsProvider, stmlCheckShouldBeBlockedProvider);
  }

  /**
   * Builds the view model from ready values without any provider; the argument order must match
   * the ConversationListViewModel constructor.
   */
  public static ConversationListViewModel newInstance(SavedStateHandle savedStateHandle,
      DispatchersProvider dispatchers, Context context,
      FilterRepositoryHolderB observeFilterSettings, StmlCheckShouldBeBlocked stmlCheckShouldBeBlocked) {
    return new ConversationListViewModel(savedStateHandle, dispatchers, context, observeFilterSettings, stmlCheckShouldBeBlocked);
  }
}
