/*
 * Runs a Room query and returns the integer in the first column of its first row, or null.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class NullableIntQueryCallable implements Callable<Integer> {
    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public NullableIntQueryCallable(ContactDaoImpl contactDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = contactDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public final Integer call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            // No rows and a NULL value both give null, so a caller can tell either one apart from
            // a stored 0.
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
            cursor.close();
        }
    }

    // The query is kept for repeated calls and released only when this callable is collected
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
