/*
 * Adapts StmlSyncSmsWork_Factory to the StmlSyncSmsWork_AssistedFactory interface: create forwards
 * the run-time context and WorkerParameters to the delegate, which adds the injected dependencies.
 * Both static methods wrap one new instance in a Dagger InstanceFactory, so every get on the
 * returned provider hands back that same adapter object.
 */
package xyz.fenvaria.messenger.shared.data.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates {@link StmlSyncSmsWork} workers through the delegate factory.
 */
public final class StmlSyncSmsWork_AssistedFactory_Impl implements StmlSyncSmsWork_AssistedFactory {
    private final StmlSyncSmsWork_Factory delegateFactory;

    public StmlSyncSmsWork_AssistedFactory_Impl(StmlSyncSmsWork_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public StmlSyncSmsWork create(Context context, WorkerParameters workerParams) {
        // Narrows the return type to StmlSyncSmsWork; the delegate builds a new worker on each
        // call.
        return delegateFactory.get(context, workerParams);
    }

    public static Factory<StmlSyncSmsWork_AssistedFactory> createFactoryProvider(StmlSyncSmsWork_Factory delegateFactory) {
        return InstanceFactory.create(new StmlSyncSmsWork_AssistedFactory_Impl(delegateFactory));
    }

    public static Provider<StmlSyncSmsWork_AssistedFactory> create(
            StmlSyncSmsWork_Factory delegateFactory) {
        return InstanceFactory.create(new StmlSyncSmsWork_AssistedFactory_Impl(delegateFactory));
    }
}
