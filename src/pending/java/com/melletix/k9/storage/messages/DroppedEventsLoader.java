/*
 * Holds three untyped slots whose meaning depends on how the instance is used. As a database
 * callback, kind chooses between compacting a database file and updating a folder's type. As a
 * cursor result function, owner is a LogEventDatabase, results a map from log source to dropped
 * events, and output a MetricsReport builder. apply fills the map from the cursor and turns each
 * entry into source metrics. It then adds the upload window, storage usage and namespace before
 * building the report.
 */
package com.melletix.k9.storage.messages;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melletix.k9.mail.FolderType;
import com.melletix.k9.mailstore.LockableDatabase;

import eventstore.LogEventDatabase;
import eventstore.StoreSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import logging.Logger;

import metrics.DroppedEvent;
import metrics.GlobalUsage;
import metrics.MetricsReport;
import metrics.SourceMetrics;
import metrics.StorageUsage;
import metrics.UploadWindow;

import payload.PayloadEncoding;

public final class DroppedEventsLoader implements LockableDatabase.DbCallback, LogEventDatabase.ResultFunction {
    // 0: database file operation, otherwise folder type update
    public final int kind;
    public final Object owner;
    public final Object results;
    public final Object output;

    public DroppedEventsLoader(int kind, Object owner, Object results, Object output) {
        this.kind = kind;
        this.owner = owner;
        this.results = results;
        this.output = output;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    
    public final Object doDbWork(net.sqlcipher.database.SQLiteDatabase database) {
        int i = this.kind;
        Object results = this.results;
        Object owner = this.owner;
        Object output = this.output;
        switch (i) {
            case 0:
                // Kind 0 needs owner to be a File, results a DatabaseOperations and output a
                // String; other types fail with ClassCastException.
                return DatabaseOperations.compactDatabaseFile((File) owner, (DatabaseOperations) results, (String) output, database);
            default:
                // Any nonzero kind lands here, with output and owner as Strings and results as a
                // FolderType.
                return UpdateFolderOperations.updateFolderType((String) output, (String) owner, (FolderType) results, database);
        }
    }

    // Collects dropped event counts per log source and builds the metrics report
    @Override // eventstore.LogEventDatabase.ResultFunction
    public final Object apply(Object obj) {
        LogEventDatabase eventDatabase = (LogEventDatabase) this.owner;
        Map map = (Map) this.results;
        MetricsReport.Builder builder = (MetricsReport.Builder) this.output;
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = LogEventDatabase.DEFAULT_ENCODING;
        eventDatabase.getClass();
        // Each row gives a source name from column 0, a reason code from column 1 and a long from
        // column 2 that is passed to DroppedEvent.
        while (cursor.moveToNext()) {
            String string = cursor.getString(0);
            int i = cursor.getInt(1);
            DroppedEvent.Reason reason = DroppedEvent.Reason.REASON_UNKNOWN;
            // Codes 0 through 6 map to reasons. Any other code, such as 9 or -1, is logged at
            // debug level and kept as REASON_UNKNOWN, so such rows are still recorded.
            if (i == 0) {
                reason = DroppedEvent.Reason.REASON_UNKNOWN;
            } else if (i == 1) {
                reason = DroppedEvent.Reason.MESSAGE_TOO_OLD;
            } else if (i == 2) {
                reason = DroppedEvent.Reason.CACHE_FULL;
            } else if (i == 3) {
                reason = DroppedEvent.Reason.PAYLOAD_TOO_BIG;
            } else if (i == 4) {
                reason = DroppedEvent.Reason.MAX_RETRIES_REACHED;
            } else if (i == 5) {
                reason = DroppedEvent.Reason.INVALID_PAYLOD;
            } else if (i == 6) {
                reason = DroppedEvent.Reason.SERVER_ERROR;
            } else {
                Logger.debug("SQLiteEventStore", "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(i));
            }
            long j = cursor.getLong(2);
            // Rows for the same source accumulate in one list in cursor order, and lists already
            // in the caller's map are appended to.
            if (!map.containsKey(string)) {
                map.put(string, new ArrayList());
            }
            ((List) map.get(string)).add(new DroppedEvent(j, reason));
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            int defaultSize = SourceMetrics.DEFAULT_SIZE;
            new ArrayList();
            String key = (String) entry.getKey();
            List value = (List) entry.getValue();
            // Each source's list is wrapped as an unmodifiable view, so later changes to the map's
            // list would still show through SourceMetrics.
            SourceMetrics sourceMetrics = new SourceMetrics(key, Collections.unmodifiableList(value));
            builder.logSources.add(sourceMetrics);
        }
        long time = eventDatabase.wallClock.getTime();
        SQLiteDatabase database = eventDatabase.getDatabase();
        // The state lookup runs in its own transaction. endTransaction in finally runs even if the
        // read throws, and only a completed read marks the transaction successful.
        database.beginTransaction();
        UploadWindow uploadWindow;
        try {
            PayloadEncoding encoding2 = LogEventDatabase.DEFAULT_ENCODING;
            // UploadWindowReader is given the wall-clock time read before the transaction began,
            // together with the stored last_metrics_upload_ms row.
            uploadWindow = (UploadWindow) LogEventDatabase.withCursor(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]), new UploadWindowReader(time));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        builder.uploadWindow = uploadWindow;
        // The current database size is page count times page size; for example, 250 pages of 4096
        // bytes gives 1,024,000 bytes.
        long simpleQueryForLong = eventDatabase.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong() * eventDatabase.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
        // The limit comes from the default store settings, not from the database instance.
        long j2 = StoreSettings.DEFAULT.maxStorageBytes;
        StorageUsage storageUsage = new StorageUsage(simpleQueryForLong, j2);
        builder.globalUsage = new GlobalUsage(storageUsage);
        builder.appNamespace = eventDatabase.namespaceProvider.get();
        return new MetricsReport(builder.uploadWindow, Collections.unmodifiableList(builder.logSources), builder.globalUsage, builder.appNamespace);
    }

    /**
     * Shortcut for the folder-type update. It sets kind to 1, so doDbWork takes its default
     * branch.
     */
    public DroppedEventsLoader(String output, String owner, FolderType folderType) {
        this.kind = 1;
        this.output = output;
        this.owner = owner;
        this.results = folderType;
    }
}
