/*
 * Runs a Room query and returns the first column of each row as a list of strings, keeping SQL
 * NULL as null entries. The cursor is closed and the query released in a finally block, whether
 * call returns or throws.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ColumnStringsQuery implements Callable<List<String>> {
    public final ContactDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ColumnStringsQuery(ContactDaoImpl contactDaoImpl, RoomSQLiteQuery query) {
        this.dao = contactDaoImpl;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final List<String> call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            // Presized to the row count.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only column 0 is read. Any further columns in the query are ignored.
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
