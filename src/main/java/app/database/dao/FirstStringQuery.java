/*
 * Returns the first column of the first result row as a string. It returns null when the result
 * has no rows or that value is NULL, and it closes the cursor and releases the query afterwards.
 */
package app.database.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class FirstStringQuery implements Callable<String> {
    public FirstStringQuery(CallLogDao callDAO, androidx.room.RoomSQLiteQuery query) {
        this.dao = callDAO;
        this.query = query;
    }

    public final CallLogDao dao;
    public final androidx.room.RoomSQLiteQuery query;

    @Override
    public final String call() throws Exception {
        final Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            String result = null;
            // moveToFirst is false on an empty result, so null comes back; any rows after the
            // first are ignored.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getString(0);
            }
            return result;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
