package xyz.fenvaria.messenger.shared.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import factory.BlockItemAdapter;
import factory.ProviderFactory;

import provider.EmailRequestSentComponent;

/**
 * Creates {@link StmlSyncSmsWork} workers through the delegate factory.
 */
public final class StmlSyncSmsWork_AssistedFactory_Impl implements StmlSyncSmsWork_AssistedFactory {
    /**
     * Every worker is built through this delegate, which is set once and never replaced.
     */
    private final StmlSyncSmsWork_Factory delegateFactory;

    public StmlSyncSmsWork_AssistedFactory_Impl(StmlSyncSmsWork_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    /**
     * Returns the narrower StmlSyncSmsWork type while still meeting the ListenableWorker return of
     * the interface.
     */
    @Override
    public StmlSyncSmsWork create(Context context, WorkerParameters workerParams) {
        return delegateFactory.get(context, workerParams);
    }

    /**
     * Each call wraps a new instance. This method and create differ only in their declared return
     * type.
     */
    public static ProviderFactory<StmlSyncSmsWork_AssistedFactory> createFactoryProvider(StmlSyncSmsWork_Factory delegateFactory) {
        return new BlockItemAdapter<>(new StmlSyncSmsWork_AssistedFactory_Impl(delegateFactory));
    }

    public static EmailRequestSentComponent<StmlSyncSmsWork_AssistedFactory> create(
            StmlSyncSmsWork_Factory delegateFactory) {
        return new BlockItemAdapter<>(new StmlSyncSmsWork_AssistedFactory_Impl(delegateFactory));
    }
}
