/*
 * Collects the first column of every result row into a list in cursor order, keeping SQL NULL as
 * null entries. An empty result gives an empty list. The cursor and query are released in finally,
 * so each instance serves one call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class StringListQuery implements Callable<List<String>> {
    public StringListQuery(CallLogDao callDAO, androidx.room.RoomSQLiteQuery query) {
        this.dao = callDAO;
        this.query = query;
    }

    public final CallLogDao dao;
    public final androidx.room.RoomSQLiteQuery query;

    @Override
    @NonNull
    public final List<String> call() throws Exception {
        final Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            // The capacity matches the row count so the list never grows while rows are added.
            final ArrayList values = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                values.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return values;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
