/*
 * Holds one object and one long and hands them to whichever of two interfaces is invoked. As a
 * database callback the object is treated as a LocalFolder and passed, with the database, to
 * LocalFolder.doDbWorkWithLong. As a FailableRunnable the object is treated as a
 * FailableLongConsumer and fed the long through Failable.accept.
 */
package com.melletix.k9.mailstore;

import android.database.sqlite.SQLiteDatabase;

import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.FailableRunnable;

public final class LocalFolderLongCallback implements LockableDatabase.DbCallback, FailableRunnable {
    public final Object target;
    public final long value;

    public LocalFolderLongCallback(Object target, long value) {
        this.target = target;
        this.value = value;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    public final Object doDbWork(SQLiteDatabase database) {
        return LocalFolder.doDbWorkWithLong((LocalFolder) this.target, database, this.value);
    }

    @Override // org.apache.commons.lang3.function.FailableRunnable
    public final void run() {
        Failable.accept((FailableLongConsumer) this.target, this.value);
    }
}
