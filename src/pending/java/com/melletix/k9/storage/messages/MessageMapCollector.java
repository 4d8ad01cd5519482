/*
 * Wraps one untyped source whose required type depends on the role in use. A chip-group listener
 * forwards checked changes, and a LoginRepository array maps indexes to codes. A List is inserted
 * as folders, a Map collects event metadata from a cursor, and a Type is passed to TypeUtils. Each
 * method casts source, so an instance works only in the role matching what was passed in.
 */
package com.melletix.k9.storage.messages;

import android.database.Cursor;

import com.melletix.k9.mailstore.LockableDatabase;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.StmlChipGroup;

import eventstore.LogEventDatabase;

import values.AbstractNumericValue;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.LoginRepository;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.reflect.TypeUtils;
import org.apache.commons.lang3.reflect.Typed;

import parsing.ValueParser;

import payload.PayloadEncoding;

public final class MessageMapCollector implements LockableDatabase.DbCallback, LogEventDatabase.ResultFunction, com.google.android.material.internal.g_2.a_2, AbstractNumericValue.IntMapper, Typed {
    public final Object source;

    public MessageMapCollector(Object source) {
        this.source = source;
    }

    @Override // com.google.android.material.internal.g_2.a_2
    public final void a(Chip chip, boolean checked) {
        ((StmlChipGroup.a_2) this.source).onCheckedChanged(chip, checked);
    }

    @Override // values.AbstractNumericValue.IntMapper
    
    public final int map(int i) {
        LoginRepository[] loginRepositoryArr = (LoginRepository[]) this.source;
        ValueParser.Defaults defaults = ValueParser.DEFAULTS;
        // Returns the code of the entry at index i; an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        return loginRepositoryArr[i].code;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    
    public final Object doDbWork(SQLiteDatabase database) {
        // The List is passed to the folder insert together with the open database.
        return CreateFolderOperations.insertFolders((List) this.source, database);
    }

    // Groups the metadata rows of each event id into a set
    @Override // eventstore.LogEventDatabase.ResultFunction
    public final Object apply(Object obj) {
        Map map = (Map) this.source;
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = LogEventDatabase.DEFAULT_ENCODING;
        // Column 0 holds the event id, and columns 1 and 2 hold the two strings of a
        // MetadataEntry. Rows with the same id share one HashSet, created the first time that id
        // appears.
        while (cursor.moveToNext()) {
            long j = cursor.getLong(0);
            // The long id is boxed to Long for both get and put, so the map's keys are Long
            // values.
            Object entries = map.get(j);
            if (entries == null) {
                entries = new HashSet();
                map.put(j, entries);
            }
            ((Set) entries).add(new LogEventDatabase.MetadataEntry(cursor.getString(1), cursor.getString(2)));
        }
        // Results land in the caller's map, and the return value is always null.
        return null;
    }

    @Override // org.apache.commons.lang3.reflect.Typed
    public final Type getType() {
        // Source must be a Type, or the cast throws ClassCastException.
        return TypeUtils.a((Type) this.source);
    }
}
