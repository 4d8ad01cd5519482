package xyz.fenvaria.messenger.fragment.message;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.blocked.usecases.NumberBlockingCheckUseCase;

import bl.e_2;

import nn.a_2;

import app.sms.SmsSendHolder;

import stml.shield.stmlsmscommon.utils.DispatchersProvider;

/**
 * Builds a MessageListViewModel; the five providers are stored in constructor parameter order.
 */
public final class MessageListViewModel_Factory implements e_2 {
  private final a_2<SavedStateHandle> savedStateHandleProvider;

  private final a_2<NumberBlockingCheckUseCase> observeBlockingStateProvider;

  private final a_2<SmsSendHolder> observeConversationProvider;

  private final a_2<DispatchersProvider> dispatchersProvider;

  private final a_2<Context> contextProvider;

  public MessageListViewModel_Factory(a_2<SavedStateHandle> savedStateHandleProvider,
      a_2<NumberBlockingCheckUseCase> observeBlockingStateProvider,
      a_2<SmsSendHolder> observeConversationProvider,
      a_2<DispatchersProvider> dispatchersProvider, a_2<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.observeBlockingStateProvider = observeBlockingStateProvider;
    this.observeConversationProvider = observeConversationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MessageListViewModel get() {
    // Every call reads all providers and builds a new view model.
    return newInstance(savedStateHandleProvider.get(), observeBlockingStateProvider.get(), observeConversationProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static MessageListViewModel_Factory create(
      a_2<SavedStateHandle> savedStateHandleProvider,
      a_2<NumberBlockingCheckUseCase> observeBlockingStateProvider,
      a_2<SmsSendHolder> observeConversationProvider,
      a_2<DispatchersProvider> dispatchersProvider, a_2<Context> contextProvider) {
    // A new factory each time; providers are not read until get().
    return new MessageListViewModel_Factory(savedStateHandleProvider, observeBlockingStateProvider, observeConversationProvider, dispatchersProvider, contextProvider);
  }

  /**
   * Skips the providers; argument order must stay aligned with the MessageListViewModel
   * constructor.
   */
  public static MessageListViewModel newInstance(SavedStateHandle savedStateHandle,
      NumberBlockingCheckUseCase observeBlockingState, SmsSendHolder observeConversation,
      DispatchersProvider dispatchers, Context context) {
    return new MessageListViewModel(savedStateHandle, observeBlockingState, observeConversation, dispatchers, context);
  }
}
