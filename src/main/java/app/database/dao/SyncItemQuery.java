/*
 * Maps every row of a Room query into an AdvancedBlockingRecord built from value, type, serverId,
 * timestamp and a synced flag, keeping cursor order. Columns are located by name before iterating,
 * and the cursor and query are released in a finally once the list is built or an error escapes.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.contact.filter.AdvancedBlockingRecord;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class SyncItemQuery implements Callable<List<AdvancedBlockingRecord>> {
    public final AdvancedBlockingDaoImpl dao;
    public final RoomSQLiteQuery query;

    public SyncItemQuery(final AdvancedBlockingDaoImpl dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public List<AdvancedBlockingRecord> call() throws Exception {
        final List<AdvancedBlockingRecord> value;
        final Cursor query = DBUtil.query(this.dao.database, this.query, false);
        try {
            // Each lookup throws if its column is missing from the query's result, so a schema
            // mismatch fails before any row is read.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "value");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "type");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "serverId");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "timestamp");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "syncedWithServer");
            // Sized from getCount; a query with no rows produces an empty list rather than null.
            final ArrayList<AdvancedBlockingRecord> list = new ArrayList<AdvancedBlockingRecord>(query.getCount());
            while (query.moveToNext()) {
                String s;
                // The three text columns may hold NULL; each is checked with isNull so a NULL
                // becomes a Java null instead of being read as a string.
                if (query.isNull(columnIndexOrThrow)) {
                    s = null;
                }
                else {
                    s = query.getString(columnIndexOrThrow);
                }
                String s2;
                if (query.isNull(columnIndexOrThrow2)) {
                    s2 = null;
                }
                else {
                    s2 = query.getString(columnIndexOrThrow2);
                }
                String s3;
                if (query.isNull(columnIndexOrThrow3)) {
                    s3 = null;
                }
                else {
                    s3 = query.getString(columnIndexOrThrow3);
                }
                // timestamp is read as a long without a null check, and syncedWithServer becomes
                // true for any nonzero integer, e.g. 1 gives true and 0 gives false.
                list.add(new AdvancedBlockingRecord(s, s2, s3, query.getLong(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5) != 0));
            }
            value = list;
            return value;
        }
        finally {
            // The cursor is closed before the query is released, and both run even if building a
            // record throws.
            query.close();
            this.query.release();
        }
    }
}
