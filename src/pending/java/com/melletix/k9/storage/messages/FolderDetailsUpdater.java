/*
 * Uses one untyped field in two roles. As a database callback it passes FolderDetails to the
 * folder update. As an int mapper it treats the field as a FieldType array and maps an index to
 * that entry's id.
 */
package com.melletix.k9.storage.messages;

import com.melletix.k9.mailstore.FolderDetails;
import com.melletix.k9.mailstore.LockableDatabase;

import values.AbstractNumericValue;

import net.sqlcipher.database.SQLiteDatabase;

import parsing.ValueParser;

import types.FieldType;

public final class FolderDetailsUpdater implements LockableDatabase.DbCallback, AbstractNumericValue.IntMapper {
    public final Object details;

    public FolderDetailsUpdater(Object details) {
        this.details = details;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    
    public final Object doDbWork(SQLiteDatabase database) {
        return UpdateFolderOperations.updateFolderDetails((FolderDetails) this.details, database);
    }

    @Override // values.AbstractNumericValue.IntMapper
    
    public final int map(int i) {
        FieldType[] fieldTypes = (FieldType[]) this.details;
        ValueParser.Defaults defaults = ValueParser.DEFAULTS;
        // An index outside the array throws ArrayIndexOutOfBoundsException, and a non-array field
        // throws ClassCastException.
        return fieldTypes[i].id;
    }
}
