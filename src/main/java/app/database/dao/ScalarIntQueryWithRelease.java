/*
 * Reads one Integer from the first column of the first row of a Room query, giving null when the
 * result is empty or that column is NULL.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class ScalarIntQueryWithRelease implements Callable<Integer> {
    public final FilterRecordDao dao;
    public final RoomSQLiteQuery query;

    public ScalarIntQueryWithRelease(final FilterRecordDao dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public Integer call() throws Exception {
        final Cursor query = DBUtil.query(this.dao.__db, this.query, false);
        try {
            Integer value;
            // The check short-circuits: with no rows isNull is never called, and only the first
            // row is ever read.
            if (query.moveToFirst() && !query.isNull(0)) {
                value = query.getInt(0);
            }
            else {
                value = null;
            }
            return value;
        }
        finally {
            // Both steps run even if reading fails; after the query is released it should not be
            // run again through this instance.
            query.close();
            this.query.release();
        }
    }
}
