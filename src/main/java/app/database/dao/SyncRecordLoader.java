/*
 * Runs a Room query once against the AdvancedBlockingDaoImpl's database and maps each row to an
 * AdvancedBlockingRecord, returning the records in cursor order. The cursor is then closed and the
 * query released.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class SyncRecordLoader implements Callable {

    public final RoomSQLiteQuery query;
    public final AdvancedBlockingDaoImpl dao;

    public SyncRecordLoader(AdvancedBlockingDaoImpl advancedBlockingDaoImpl, RoomSQLiteQuery query) {
        this.dao = advancedBlockingDaoImpl;
        this.query = query;
    }

    @Override
    @NonNull
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            // The five columns are found by name; a missing one makes getColumnIndexOrThrow throw
            // before any row is read.
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int syncedWithServerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "syncedWithServer");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // value, type and serverId are nullable text and stay null for NULL; type is kept
                // as a raw string, not parsed into an enum.
                String value = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                String serverId = cursor.isNull(serverIdIndex) ? null : cursor.getString(serverIdIndex);
                long timestamp = cursor.getLong(timestampIndex);
                // syncedWithServer is stored as an integer: 0 gives false, and any other value
                // gives true.
                boolean syncedWithServer = cursor.getInt(syncedWithServerIndex) != 0;
                arrayList.add(new app.contact.filter.AdvancedBlockingRecord(value, type, serverId, timestamp, syncedWithServer));
            }
            return arrayList;
        } finally {
            // Both cleanups run in finally, so even a failed mapping returns the query to Room's
            // pool; the instance is meant for one call.
            cursor.close();
            this.query.release();
        }
    }
}
