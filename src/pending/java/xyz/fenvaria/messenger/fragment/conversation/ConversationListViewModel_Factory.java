package xyz.fenvaria.messenger.fragment.conversation;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import bl.e_2;

import app.domain.FilterRepositoryHolderB;

import nn.a_2;

import app.sms.StmlCheckShouldBeBlocked;

import stml.shield.stmlsmscommon.utils.DispatchersProvider;

/**
 * Builds a ConversationListViewModel from five providers held in the same order as the
 * constructor's parameters.
 */
public final class ConversationListViewModel_Factory implements e_2 {
  private final a_2<SavedStateHandle> savedStateHandleProvider;

  private final a_2<DispatchersProvider> dispatchersProvider;

  private final a_2<Context> contextProvider;

  private final a_2<FilterRepositoryHolderB> observeFilterSettingsProvider;

  private final a_2<StmlCheckShouldBeBlocked> stmlCheckShouldBeBlockedProvider;

  public ConversationListViewModel_Factory(a_2<SavedStateHandle> savedStateHandleProvider,
      a_2<DispatchersProvider> dispatchersProvider, a_2<Context> contextProvider,
      a_2<FilterRepositoryHolderB> observeFilterSettingsProvider,
      a_2<StmlCheckShouldBeBlocked> stmlCheckShouldBeBlockedProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
    this.observeFilterSettingsProvider = observeFilterSettingsProvider;
    this.stmlCheckShouldBeBlockedProvider = stmlCheckShouldBeBlockedProvider;
  }

  @Override
  public ConversationListViewModel get() {
    // Each call reads every provider again and returns a new view model; nothing is cached here.
    return newInstance(savedStateHandleProvider.get(), dispatchersProvider.get(), contextProvider.get(), observeFilterSettingsProvider.get(), stmlCheckShouldBeBlockedProvider.get());
  }

  /**
   * Returns a new factory on every call; only the providers are kept, none is read yet.
   */
  public static ConversationListViewModel_Factory create(
      a_2<SavedStateHandle> savedStateHandleProvider,
      a_2<DispatchersProvider> dispatchersProvider, a_2<Context> contextProvider,
      a_2<FilterRepositoryHolderB> observeFilterSettingsProvider,
      a_2<StmlCheckShouldBeBlocked> stmlCheckShouldBeBlockedProvider) {
    return new ConversationListViewModel_Factory(savedStateHandleProvider, dispatchersProvider, contextProvider, observeFilterSettingsProvider, stmlCheckShouldBeBlockedProvider);
  }

  /**
   * Bypasses the providers; arguments must follow this order, which matches the
   * ConversationListViewModel constructor.
   */
  public static ConversationListViewModel newInstance(SavedStateHandle savedStateHandle,
      DispatchersProvider dispatchers, Context context,
      FilterRepositoryHolderB observeFilterSettings, StmlCheckShouldBeBlocked stmlCheckShouldBeBlocked) {
    return new ConversationListViewModel(savedStateHandle, dispatchers, context, observeFilterSettings, stmlCheckShouldBeBlocked);
  }
}
