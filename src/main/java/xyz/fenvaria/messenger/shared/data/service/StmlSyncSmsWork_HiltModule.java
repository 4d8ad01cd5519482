package xyz.fenvaria.messenger.shared.data.service;

import androidx.work.ListenableWorker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface StmlSyncSmsWork_HiltModule {
    /**
     * Exposes the assisted factory under the wildcard worker type of WorkerAssistedFactory.
     */
    WorkerAssistedFactory<? extends ListenableWorker> bind(StmlSyncSmsWork_AssistedFactory assistedFactory);
}
