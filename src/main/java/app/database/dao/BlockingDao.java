/*
 * Room data-access object that runs three write statements against the app database. The origin
 * update and the premium-lookup update run asynchronously through coroutine callables, while the
 * delete by contact id runs on the caller's thread. The callables read the shared statement fields
 * and the database back from this object, so those fields are set in the constructor before either
 * suspend method can run.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.privatia.shield.core.data.database.StmlDatabase;

import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;
import stml.shield.stmlsmscommon.data.model.Origin;

public final class BlockingDao implements ContactDetailDao {
    public final RoomDatabase database;
    public final ContactDetailOriginUpdateStatement insertAdapter;
    public final DeleteDetailByContactIdStatement deleteStatement;
    public final PremiumLookupUpdateQuery updateStatement;

    public BlockingDao(@NonNull StmlDatabase stmlDatabase) {
        this.database = stmlDatabase;
        this.insertAdapter = new ContactDetailOriginUpdateStatement(stmlDatabase);
        new ContactOriginUpdateQuery(stmlDatabase);
        this.updateStatement = new PremiumLookupUpdateQuery(stmlDatabase);
        this.deleteStatement = new DeleteDetailByContactIdStatement(stmlDatabase);
    }

    @Override
    public final Object updateOrigin(long contactId, Origin origin, Continuation continuation) {
        // CoroutinesRoom.execute with true runs the callable inside a transaction and hands its
        // Integer result back through the continuation; the contact id is passed as the callable's
        // third argument.
        return androidx.room.CoroutinesRoom.execute(this.database, true, new OriginUpdateCallable(this, origin, contactId), continuation);
    }

    @Override
    public final void deleteByContactId(long contactId) {
        RoomDatabase roomDatabase = this.database;
        // A blocking delete must not be issued from inside a suspending transaction, so Room
        // checks this before any work starts.
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.deleteStatement;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        acquire.bindLong(1, contactId);
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            // The statement goes back to the shared pool even when the delete throws, so the next
            // caller can reuse it.
            sharedSQLiteStatement.release(acquire);
        }
    }

    @Override
    public final Object updatePremiumLookup(long contactId, Continuation continuation) {
        return androidx.room.CoroutinesRoom.execute(this.database, true, new FlagUpdateCallable(this, contactId), continuation);
    }
}
