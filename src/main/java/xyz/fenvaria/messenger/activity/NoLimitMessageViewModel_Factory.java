/*
 * Builds NoLimitMessageViewModel instances for Dagger. The factory holds one Provider per
 * constructor argument. Each get() takes a value from all six providers and passes them to
 * newInstance in constructor order. create() wraps a given set of providers in a new factory, and
 * newInstance() builds the view model straight from ready values.
 */
package xyz.fenvaria.messenger.activity;

import androidx.lifecycle.SavedStateHandle;

import app.blocked.usecases.ReportNumberUseCase;
import app.blocked.usecases.ToggleBlockIfExists;
import app.blocked.usecases.ToggleWhiteListUseCase;

import app.data.dao.BlockingDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import stml.shield.stmlsmscommon.utils.DispatchersProvider;

public final class NoLimitMessageViewModel_Factory implements Factory<NoLimitMessageViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Named smsRepositoryProvider, but it supplies the BlockingDao that becomes the view model's
   * smsRepository argument.
   */
  private final Provider<BlockingDao> smsRepositoryProvider;

  private final Provider<ToggleBlockIfExists> toggleBlockIfExistsProvider;

  private final Provider<ToggleWhiteListUseCase> toggleWhiteListIfExistsProvider;

  private final Provider<DispatchersProvider> dispatchersProvider;

  private final Provider<ReportNumberUseCase> reportBWlistReportProvider;

  public NoLimitMessageViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BlockingDao> smsRepositoryProvider,
      Provider<ToggleBlockIfExists> toggleBlockIfExistsProvider,
      Provider<ToggleWhiteListUseCase> toggleWhiteListIfExistsProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<ReportNumberUseCase> reportBWlistReportProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.smsRepositoryProvider = smsRepositoryProvider;
    this.toggleBlockIfExistsProvider = toggleBlockIfExistsProvider;
    this.toggleWhiteListIfExistsProvider = toggleWhiteListIfExistsProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.reportBWlistReportProvider = reportBWlistReportProvider;
  }

  @Override
  public NoLimitMessageViewModel get() {
    // The providers are asked again on every call, so two calls give two separate view models;
    // whether their dependencies are shared depends on what each provider returns.
    return newInstance(savedStateHandleProvider.get(), smsRepositoryProvider.get(), toggleBlockIfExistsProvider.get(), toggleWhiteListIfExistsProvider.get(), dispatchersProvider.get(), reportBWlistReportProvider.get());
  }

  public static NoLimitMessageViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BlockingDao> smsRepositoryProvider,
      Provider<ToggleBlockIfExists> toggleBlockIfExistsProvider,
      Provider<ToggleWhiteListUseCase> toggleWhiteListIfExistsProvider,
      Provider<DispatchersProvider> dispatchersProvider,
      Provider<ReportNumberUseCase> reportBWlistReportProvider) {
    // Nothing is cached: each create() call returns a new factory.
    return new NoLimitMessageViewModel_Factory(savedStateHandleProvider, smsRepositoryProvider, toggleBlockIfExistsProvider, toggleWhiteListIfExistsProvider, dispatchersProvider, reportBWlistReportProvider);
  }

  public static NoLimitMessageViewModel newInstance(SavedStateHandle savedStateHandle,
      BlockingDao smsRepository, ToggleBlockIfExists toggleBlockIfExists,
      ToggleWhiteListUseCase toggleWhiteListIfExists, DispatchersProvider dispatchers,
      ReportNumberUseCase reportBWlistReport) {
    // get() relies on this argument order: saved state handle, dao, block toggle, whitelist
    // toggle, dispatchers, report use case.
    return new NoLimitMessageViewModel(savedStateHandle, smsRepository, toggleBlockIfExists, toggleWhiteListIfExists, dispatchers, reportBWlistReport);
  }
}
