/*
 * Builds StmlSyncSmsWork by joining the two values WorkManager supplies at run time, context and
 * WorkerParameters, with a DispatchersProvider and a SyncSmsDatabase taken from Dagger providers.
 * get resolves both providers and passes everything to newInstance, which calls the constructor
 * directly; create is a static shorthand for the constructor.
 */
package xyz.fenvaria.messenger.shared.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import stml.shield.stmlsmscommon.utils.DispatchersProvider;

import xyz.fenvaria.messenger.shared.data.usecases.SyncSmsDatabase;

/**
 * Builds {@link StmlSyncSmsWork} instances with their provided dependencies.
 */
public final class StmlSyncSmsWork_Factory {
    private final Provider<DispatchersProvider> dispatchersProvider;
    private final Provider<SyncSmsDatabase> syncSmsDatabaseProvider;

    public StmlSyncSmsWork_Factory(Provider<DispatchersProvider> dispatchersProvider,
            Provider<SyncSmsDatabase> syncSmsDatabaseProvider) {
        this.dispatchersProvider = dispatchersProvider;
        this.syncSmsDatabaseProvider = syncSmsDatabaseProvider;
    }

    public StmlSyncSmsWork get(Context context, WorkerParameters workerParams) {
        // Both providers are queried on every call, so whether workers share a dependency instance
        // depends on how those providers are scoped.
        return newInstance(context, workerParams, dispatchersProvider.get(), syncSmsDatabaseProvider.get());
    }

    public static StmlSyncSmsWork_Factory create(
            Provider<DispatchersProvider> dispatchersProvider,
            Provider<SyncSmsDatabase> syncSmsDatabaseProvider) {
        return new StmlSyncSmsWork_Factory(dispatchersProvider, syncSmsDatabaseProvider);
    }

    public static StmlSyncSmsWork newInstance(Context appContext, WorkerParameters workerParams,
        DispatchersProvider dispatchersProvider, SyncSmsDatabase syncSmsDatabase) {
        return new StmlSyncSmsWork(appContext, workerParams, dispatchersProvider, syncSmsDatabase);
    }
}
