package com.melletix.k9.job

import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker

/** The graph's factory of [MailSyncWorker] for the app's worker factory. */
interface MailSyncWorker_AssistedFactory : WorkerAssistedFactory<ListenableWorker>
