/*
 * Runs a Room query and returns the first column of every row as a list of strings, keeping SQL
 * NULL as null. The query is released in finalize instead of after each call, so call can be
 * repeated until the loader is garbage collected.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SingleColumnStringLoader implements Callable {
    public final AdvancedBlockingDaoImpl database;
    public final RoomSQLiteQuery statement;

    public SingleColumnStringLoader(AdvancedBlockingDaoImpl advancedBlockingDaoImpl, RoomSQLiteQuery query) {
        this.database = advancedBlockingDaoImpl;
        this.statement = query;
    }

    @Override // java.util.concurrent.Callable
    @NonNull
    public final Object call() throws Exception {
        Cursor cursorB = DBUtil.query(this.database.database, this.statement, false);
        try {
            ArrayList arrayList = new ArrayList(cursorB.getCount());
            while (cursorB.moveToNext()) {
                // Only column 0 is read, so any extra columns in the result are ignored.
                arrayList.add(cursorB.isNull(0) ? null : cursorB.getString(0));
            }
            return arrayList;
        } finally {
            cursorB.close();
        }
    }

    @Override
    public final void finalize() {
        this.statement.release();
    }
}
