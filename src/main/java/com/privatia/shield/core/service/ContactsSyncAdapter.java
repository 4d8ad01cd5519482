package com.privatia.shield.core.service;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.work.ExistingWorkPolicy;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkManager;

import logging.AppLogger;

public final class ContactsSyncAdapter extends AbstractThreadedSyncAdapter {
    public ContactsSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public final void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        AppLogger.logger.log(Intrinsics.stringPlus("onPerformSync: ", authority));
        // The unique name with APPEND_OR_REPLACE queues this request behind any pending ContactsSyncWork
        // instead of replacing it, and starts a new chain if the previous one failed. syncResult is never touched.
        WorkManager.getInstance(getContext()).enqueueUniqueWork("ContactsSyncWork", ExistingWorkPolicy.APPEND_OR_REPLACE, ContactsSyncWork.Companion.createWorkRequest());
    }
}
