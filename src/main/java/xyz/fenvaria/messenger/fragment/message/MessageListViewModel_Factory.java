/*
 * Builds MessageListViewModel instances for injection from five providers: a SavedStateHandle, a
 * number blocking check, an SMS send holder, dispatchers and a Context. The constructor and create
 * only store the providers. get reads each one and forwards the values through newInstance, which
 * passes them to the view model constructor in that order.
 */
package xyz.fenvaria.messenger.fragment.message;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.blocked.usecases.NumberBlockingCheckUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.sms.SmsSendHolder;

import stml.shield.stmlsmscommon.utils.DispatchersProvider;

public final class MessageListViewModel_Factory implements Factory<MessageListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NumberBlockingCheckUseCase> observeBlockingStateProvider;

  private final Provider<SmsSendHolder> observeConversationProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  public MessageListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NumberBlockingCheckUseCase> observeBlockingStateProvider,
      Provider<SmsSendHolder> observeConversationProvider,
      Provider<DispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.observeBlockingStateProvider = observeBlockingStateProvider;
    this.observeConversationProvider = observeConversationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MessageListViewModel get() {
    // Each call asks every provider again; sharing between view models depends on the providers'
    // own scoping.
    return newInstance(savedStateHandleProvider.get(), observeBlockingStateProvider.get(), observeConversationProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  /**
   * Static equivalent of the constructor; the providers are stored, not called.
   */
  public static MessageListViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NumberBlockingCheckUseCase> observeBlockingStateProvider,
      Provider<SmsSendHolder> observeConversationProvider,
      Provider<DispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new MessageListViewModel_Factory(savedStateHandleProvider, observeBlockingStateProvider, observeConversationProvider, dispatchersProvider, contextProvider);
  }

  /**
   * Builds the view model from ready values without providers; the argument order must match the
   * MessageListViewModel constructor.
   */
  public static MessageListViewModel newInstance(SavedStateHandle savedStateHandle,
      NumberBlockingCheckUseCase observeBlockingState, SmsSendHolder observeConversation,
      DispatchersProvider dispatchers, Context context) {
    return new MessageListViewModel(savedStateHandle, observeBlockingState, observeConversation, dispatchers, context);
  }
}
