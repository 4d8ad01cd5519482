/*
 * Performs the same mapping as SyncRecordLoader. It runs one Room query against the
 * AdvancedBlockingDaoImpl's database and turns each row into an AdvancedBlockingRecord from five
 * named columns, in cursor order. The cursor is closed and the query released afterwards.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class SyncRecordReader implements Callable {

    public final AdvancedBlockingDaoImpl dao;

    public final RoomSQLiteQuery query;

    public SyncRecordReader(AdvancedBlockingDaoImpl advancedBlockingDaoImpl, RoomSQLiteQuery query) {
        this.dao = advancedBlockingDaoImpl;
        this.query = query;
    }

    @Override
    @NonNull
    public final Object call() throws Exception {
        // The database and query are read into locals before the query runs; the finally block
        // releases that same query.
        RoomDatabase database = this.dao.database;
        RoomSQLiteQuery query = this.query;
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // If any of the five columns is missing from the result, getColumnIndexOrThrow throws
            // before the first row.
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int syncedWithServerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncedWithServer");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String value = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                String serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                // timestamp is a primitive long with no NULL check; syncedWithServer is true for
                // any non-zero integer.
                long timestamp = cursor.getLong(timestampIndex);
                boolean syncedWithServer = cursor.getInt(syncedWithServerIndex) != 0;
                arrayList.add(new app.contact.filter.AdvancedBlockingRecord(value, type, serverId, timestamp, syncedWithServer));
            }
            return arrayList;
        } finally {
            cursor.close();
            // Release returns the query to Room's pool even when a row fails, so this reader
            // should be called only once.
            query.release();
        }
    }
}
