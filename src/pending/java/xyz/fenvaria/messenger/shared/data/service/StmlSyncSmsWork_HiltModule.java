package xyz.fenvaria.messenger.shared.data.service;

import androidx.work.ListenableWorker;

import worker.EmailCodeViewModel;

public interface StmlSyncSmsWork_HiltModule {
    /**
     * Exposes the assisted factory under the wildcard worker type of EmailCodeViewModel.
     */
    EmailCodeViewModel<? extends ListenableWorker> bind(StmlSyncSmsWork_AssistedFactory assistedFactory);
}
