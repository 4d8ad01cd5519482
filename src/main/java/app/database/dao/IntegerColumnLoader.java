/*
 * Runs a Room query and collects the first column of each row as a nullable Integer, in cursor
 * order. Unlike the other loaders, call closes only the cursor and leaves the query usable for
 * another call.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;

public final class IntegerColumnLoader implements Callable {

    public final RoomSQLiteQuery query;
    public final CallLogDao dao;

    public IntegerColumnLoader(CallLogDao callLogDao, RoomSQLiteQuery query) {
        this.dao = callLogDao;
        this.query = query;
    }

    // The query may be run repeatedly, so it is only released once this loader is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    @NonNull
    public final Object call() throws Exception {
        Integer value;
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is read by position, not by name, so whatever the query selects first
                // is returned; NULL becomes null, and other values go through getInt.
                if (cursor.isNull(0)) {
                    value = null;
                } else {
                    value = Integer.valueOf(cursor.getInt(0));
                }
                arrayList.add(value);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
