/*
 * Runs a bound query through the DAO's database and maps each cursor row to a FilterRecord. call()
 * resolves nineteen column indexes by name and converts enum text through FilterRecordDao_Impl's
 * static converters. It collects the records in a list sized from the cursor count. In a finally
 * block it closes the cursor and calls f on the statement.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.contact.filter.FilterRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

public final class BlockingItemQuery implements Callable<List<? extends FilterRecord>> {
    public final k0_2 statement;
    public final FilterRecordDao_Impl dao;

    public BlockingItemQuery(FilterRecordDao_Impl dao, k0_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @NonNull
    @Override
    public final List<? extends FilterRecord> call() throws Exception {
        // These names must match the result columns; a missing one makes getColumnIndexOrThrow
        // throw before any row is read. Their order in the SELECT does not matter.
        String statement = "id";
        String statement2 = "holderFirstName";
        String statement3 = "holderLastName";
        String statement4 = "ownerFirstName";
        String statement5 = "ownerLastName";
        String statement6 = "type";
        String statement7 = "origin";
        String statement8 = "severity";
        String statement9 = "category";
        String statement10 = "source";
        String statement11 = "value";
        String statement12 = "normalizedValue";
        String statement13 = "nationalNumber";
        String statement14 = "updatedAt";
        String statement15 = "active";
        String statement16 = "nameNormalized";
        String statement17 = "topSpammer";
        String statement18 = "userDefined";
        String statement19 = "blockingState";
        RoomDatabase __db = dao.__db;
        k0_2 statement20 = this.statement;
        // The cursor is opened before the try, so only failures after this point reach the cleanup
        // in finally.
        Cursor row = CursorUtil.query(__db, statement20, false);
        try {
            int i = CursorUtil.getColumnIndexOrThrow(row, statement);
            int i2 = CursorUtil.getColumnIndexOrThrow(row, statement2);
            int i3 = CursorUtil.getColumnIndexOrThrow(row, statement3);
            int i4 = CursorUtil.getColumnIndexOrThrow(row, statement4);
            int i5 = CursorUtil.getColumnIndexOrThrow(row, statement5);
            int i6 = CursorUtil.getColumnIndexOrThrow(row, statement6);
            int i7 = CursorUtil.getColumnIndexOrThrow(row, statement7);
            int i8 = CursorUtil.getColumnIndexOrThrow(row, statement8);
            int i9 = CursorUtil.getColumnIndexOrThrow(row, statement9);
            int i10 = CursorUtil.getColumnIndexOrThrow(row, statement10);
            int i11 = CursorUtil.getColumnIndexOrThrow(row, statement11);
            int i12 = CursorUtil.getColumnIndexOrThrow(row, statement12);
            int i13 = CursorUtil.getColumnIndexOrThrow(row, statement13);
            int i14 = CursorUtil.getColumnIndexOrThrow(row, statement14);
            int i15 = CursorUtil.getColumnIndexOrThrow(row, statement15);
            int i16 = CursorUtil.getColumnIndexOrThrow(row, statement16);
            int i17 = CursorUtil.getColumnIndexOrThrow(row, statement17);
            int i18 = CursorUtil.getColumnIndexOrThrow(row, statement18);
            int i19 = CursorUtil.getColumnIndexOrThrow(row, statement19);
            // The list is sized from the row count so it never regrows; no rows give an empty
            // list, not null.
            List result = new ArrayList(row.getCount());
            // Each pass builds one record from the current row. topSpammer and userDefined become
            // three-state Booleans: NULL gives null, 0 gives false, and any other value, say 1 or
            // 2, gives true. Each of these columns is read twice to get there.
            while (row.moveToNext()) {
                // Arguments are positional and follow FilterRecord's constructor order. Text
                // columns, including id, and the guarded enum columns turn NULL into null.
                // updatedAt and active have no null check, and active is true for any non-zero
                // value. blockingState is the one enum column with no isNull guard, so whatever
                // getString returns goes straight to __BlockingState_stringToEnum.
                FilterRecord filterRecord = new FilterRecord(
                        row.isNull(i) ? null : row.getString(i),
                        row.isNull(i2) ? null : row.getString(i2),
                        row.isNull(i3) ? null : row.getString(i3),
                        row.isNull(i4) ? null : row.getString(i4),
                        row.isNull(i5) ? null : row.getString(i5),
                        row.isNull(i6) ? null : FilterRecordDao_Impl.__Type_stringToEnum(row.getString(i6)),
                        row.isNull(i7) ? null : FilterRecordDao_Impl.__Origin_stringToEnum(row.getString(i7)),
                        row.isNull(i8) ? null : FilterRecordDao_Impl.__Severity_stringToEnum(row.getString(i8)),
                        row.isNull(i9) ? null : FilterRecordDao_Impl.__BlockingCategory_stringToEnum(row.getString(i9)),
                        row.isNull(i10) ? null : FilterRecordDao_Impl.__BlockingSource_stringToEnum(row.getString(i10)),
                        row.isNull(i11) ? null : row.getString(i11),
                        row.isNull(i12) ? null : row.getString(i12),
                        row.isNull(i13) ? null : row.getString(i13),
                        row.getLong(i14),
                        row.getInt(i15) != 0,
                        row.isNull(i16) ? null : row.getString(i16),
                        (row.isNull(i17) ? null : Integer.valueOf(row.getInt(i17))) == null ? null : !(row.isNull(i17) ? null : Integer.valueOf(row.getInt(i17))).equals(Integer.valueOf(0)),
                        (row.isNull(i18) ? null : Integer.valueOf(row.getInt(i18))) == null ? null : !(row.isNull(i18) ? null : Integer.valueOf(row.getInt(i18))).equals(Integer.valueOf(0)),
                        FilterRecordDao_Impl.__BlockingState_stringToEnum(row.getString(i19))
                );
                result.add(filterRecord);
            }
            return result;
        } finally {
            // Runs whether reading finishes or throws: the cursor closes first, then f is called
            // on the statement.
            row.close();
            statement20.f();
        }
    }
}
