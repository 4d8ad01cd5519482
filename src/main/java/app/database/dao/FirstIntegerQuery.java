/*
 * Reads the integer in the first column of the first row of a Room query, giving null when there
 * are no rows or that value is NULL. Each call closes its own cursor.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class FirstIntegerQuery implements Callable {
    public final FilterRecordDao dao;
    public final RoomSQLiteQuery query;

    public FirstIntegerQuery(FilterRecordDao filterRecordDao, RoomSQLiteQuery query) {
        this.dao = filterRecordDao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        RoomDatabase database = this.dao.__db;
        Cursor cursorQuery = DBUtil.query(database, this.query, false);
        try {
            // A single row holding 5 returns 5; an empty result or a NULL first value returns
            // null, and any rows after the first are ignored.
            return (cursorQuery.moveToFirst() && !cursorQuery.isNull(0)) ? Integer.valueOf(cursorQuery.getInt(0)) : null;
        } finally {
            cursorQuery.close();
        }
    }

    // The query is released only once this callable is collected, so it can be run repeatedly.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
