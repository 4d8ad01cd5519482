/*
 * Declares the factory type through which Hilt's worker factory builds StmlSyncSmsWork; create
 * takes the app context and the WorkManager WorkerParameters and returns the worker as a
 * ListenableWorker.
 */
package xyz.fenvaria.messenger.shared.data.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import androidx.hilt.work.WorkerAssistedFactory;

/**
 * Assisted factory that creates {@link StmlSyncSmsWork} workers.
 */
public interface StmlSyncSmsWork_AssistedFactory extends WorkerAssistedFactory {
    @NonNull
    @Override
    ListenableWorker create(
            @NonNull Context appContext,
            @NonNull WorkerParameters workerParams);
}
