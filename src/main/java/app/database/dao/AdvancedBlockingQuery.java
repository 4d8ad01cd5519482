/*
 * Runs a prepared Room query through the dao's database and maps every result row to an
 * advanced-blocking record, returned in cursor order. The query is released after the first call,
 * so an instance is meant for a single call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.contact.filter.AdvancedBlockingRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class AdvancedBlockingQuery implements Callable {
    public AdvancedBlockingQuery(AdvancedBlockingDaoImpl advancedBlockingDaoImpl, androidx.room.RoomSQLiteQuery query) {
        this.dao = advancedBlockingDaoImpl;
        this.query = query;
    }

    public final AdvancedBlockingDaoImpl dao;
    public final androidx.room.RoomSQLiteQuery query;

    @Override
    @NonNull
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            // Columns are looked up by name, so the SELECT may list them in any order; a missing
            // column throws before any row is read.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "syncedWithServer");
            // The list is sized to the row count. An empty result gives an empty list, never null.
            final ArrayList records = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // String columns turn SQL NULL into Java null; timestamp is read as a primitive,
                // and syncedWithServer is false only for 0.
                records.add(new AdvancedBlockingRecord(
                        cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex),
                        cursor.isNull(columnIndex2) ? null : cursor.getString(columnIndex2),
                        cursor.isNull(columnIndex3) ? null : cursor.getString(columnIndex3),
                        cursor.getLong(columnIndex4),
                        cursor.getInt(columnIndex5) != 0
                ));
            }
            return records;
        } finally {
            // Closing the cursor and releasing the query in finally runs even when mapping a row
            // throws.
            cursor.close();
            this.query.release();
        }
    }
}
