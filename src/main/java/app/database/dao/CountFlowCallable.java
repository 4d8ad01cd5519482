package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

/**
 * The count behind FilterRecordDao.getCount's Flow: the first column of the first row, 0 for none.
 * The query is kept for the Flow's later runs and released when this callable is collected.
 */
public final class CountFlowCallable implements Callable<Integer> {
    private final FilterRecordDao dao;
    private final RoomSQLiteQuery query;

    public CountFlowCallable(FilterRecordDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Integer call() {
        try (Cursor cursor = DBUtil.query(dao.__db, query, false, null)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
        }
    }

    @Override
    protected void finalize() {
        query.release();
    }
}
