/*
 * Maps rows of a filter-record query to FilterRecords with the same column rules as the list
 * query. The difference is ownership of the query: call only closes its cursor, and the query is
 * released in finalize. Because of that, call can run more than once on the same instance. The
 * query goes back to Room only when the garbage collector reclaims this object.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;

import app.contact.filter.FilterRecord;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Severity;
import stml.shield.stmlsmscommon.data.model.Type;

import blocking.BlockingCategory;
import blocking.BlockingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings("unchecked")
public final class BlockingEntryQuery implements Callable {
    public BlockingEntryQuery(FilterRecordDao filterRecordDao, androidx.room.RoomSQLiteQuery query) {
        this.dao = filterRecordDao;
        this.query = query;
    }

    public final FilterRecordDao dao;
    public final androidx.room.RoomSQLiteQuery query;

    /**
     * Release happens here, not in call, so that repeated calls can keep reusing the query. The
     * timing depends on garbage collection and is not fixed.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    @NonNull
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.__db, query, false);
        try {
            // Indexes are resolved by name before the loop. A missing column throws before any
            // record is built.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursor, "holderFirstName");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursor, "holderLastName");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursor, "ownerFirstName");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursor, "ownerLastName");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursor, "severity");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursor, "normalizedValue");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursor, "nationalNumber");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursor, "active");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursor, "nameNormalized");
            int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursor, "topSpammer");
            int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursor, "userDefined");
            int columnIndex19 = CursorUtil.getColumnIndexOrThrow(cursor, "blockingState");
            // Sized to the row count; an empty result returns an empty list.
            final ArrayList records = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Nullable text columns are tested with isNull first, because getString's value
                // for NULL is implementation-defined.
                String id = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
                String holderFirstName = cursor.isNull(columnIndex2) ? null : cursor.getString(columnIndex2);
                String holderLastName = cursor.isNull(columnIndex3) ? null : cursor.getString(columnIndex3);
                String ownerFirstName = cursor.isNull(columnIndex4) ? null : cursor.getString(columnIndex4);
                String ownerLastName = cursor.isNull(columnIndex5) ? null : cursor.getString(columnIndex5);
                // The converters are called only for non-null text, so NULL leaves the field null.
                Type type = cursor.isNull(columnIndex6) ? null : FilterRecordDao.toType(cursor.getString(columnIndex6));
                Origin origin = cursor.isNull(columnIndex7) ? null : FilterRecordDao.toOrigin(cursor.getString(columnIndex7));
                Severity severity = cursor.isNull(columnIndex8) ? null : FilterRecordDao.toSeverity(cursor.getString(columnIndex8));
                BlockingCategory category = cursor.isNull(columnIndex9) ? null : FilterRecordDao.toCategory(cursor.getString(columnIndex9));
                BlockingSource source = cursor.isNull(columnIndex10) ? null : FilterRecordDao.toSource(cursor.getString(columnIndex10));
                String value = cursor.isNull(columnIndex11) ? null : cursor.getString(columnIndex11);
                String normalizedValue = cursor.isNull(columnIndex12) ? null : cursor.getString(columnIndex12);
                String nationalNumber = cursor.isNull(columnIndex13) ? null : cursor.getString(columnIndex13);
                // These go into a primitive long and boolean, so they are read without a null
                // test; active is false only for 0.
                long updatedAt = cursor.getLong(columnIndex14);
                boolean active = cursor.getInt(columnIndex15) != 0;
                String nameNormalized = cursor.isNull(columnIndex16) ? null : cursor.getString(columnIndex16);
                // Three-valued flag: NULL stays null, 0 becomes false and any other integer true.
                Integer topSpammerValue = cursor.isNull(columnIndex17) ? null : Integer.valueOf(cursor.getInt(columnIndex17));
                Boolean topSpammer = topSpammerValue == null ? null : topSpammerValue.intValue() != 0;
                Integer userDefinedValue = cursor.isNull(columnIndex18) ? null : Integer.valueOf(cursor.getInt(columnIndex18));
                // userDefined gets the same three-valued conversion inline. blockingState is
                // converted from the raw getString result with no isNull guard.
                records.add(new FilterRecord(id, holderFirstName, holderLastName, ownerFirstName, ownerLastName, type, origin, severity, category, source, value, normalizedValue, nationalNumber, updatedAt, active, nameNormalized, topSpammer, userDefinedValue != null ? userDefinedValue.intValue() != 0 : null, FilterRecordDao.toBlockingState(cursor.getString(columnIndex19))));
            }
            return records;
        } finally {
            // Only the cursor is closed here; the query stays held for later calls until finalize.
            cursor.close();
        }
    }
}
