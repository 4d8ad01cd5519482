/*
 * Runs a Room query and maps each row to an AdvancedBlockingRecord built from five named columns:
 * value, type, serverId, timestamp and syncedWithServer. The cursor is closed and the query
 * released in finally, so each instance runs its query once.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import app.contact.filter.AdvancedBlockingRecord;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SyncRecordLoader2 implements Callable {
    public final AdvancedBlockingDaoImpl database;
    public final RoomSQLiteQuery statement;

    public SyncRecordLoader2(AdvancedBlockingDaoImpl advancedBlockingDaoImpl, RoomSQLiteQuery query) {
        this.database = advancedBlockingDaoImpl;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        Cursor cursorB = DBUtil.query(this.database.database, this.statement, false);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if any of the five columns is
            // missing, before any row is read.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursorB, "value");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursorB, "type");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursorB, "serverId");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursorB, "timestamp");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursorB, "syncedWithServer");
            // Pre-sized to the row count; each row yields one record.
            ArrayList arrayList = new ArrayList(cursorB.getCount());
            while (cursorB.moveToNext()) {
                String string = cursorB.isNull(columnIndex) ? null : cursorB.getString(columnIndex);
                String string2 = cursorB.isNull(columnIndex2) ? null : cursorB.getString(columnIndex2);
                String string3 = cursorB.isNull(columnIndex3) ? null : cursorB.getString(columnIndex3);
                // timestamp and syncedWithServer are read as primitives, so SQL NULL becomes 0 and
                // false; syncedWithServer is true for any nonzero integer, for example 1 or 2.
                long j = cursorB.getLong(columnIndex4);
                boolean synced = cursorB.getInt(columnIndex5) != 0;
                arrayList.add(new AdvancedBlockingRecord(string, string2, string3, j, synced));
            }
            return arrayList;
        } finally {
            cursorB.close();
            // Release runs even when mapping throws, after which this query object must not be
            // reused.
            this.statement.release();
        }
    }
}
