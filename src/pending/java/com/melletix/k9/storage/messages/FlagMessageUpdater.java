/*
 * Pairs two untyped slots, target and values, and reads them differently for each interface. As a
 * database callback it applies ContentValues to a collection of messages. As guarded work it asks
 * an uploader's event store to load events for a context. As a Commons Lang failable double
 * predicate it combines two predicates on one input, and its composition methods delegate to
 * DoublePredicateDefaults.
 */
package com.melletix.k9.storage.messages;

import android.content.ContentValues;

import com.melletix.k9.mailstore.LockableDatabase;

import events.EventContext;

import functions.DoublePredicateDefaults;

import java.util.Collection;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang3.function.FailableDoublePredicate;

import sync.SyncGuard;

import upload.EventUploader;

public final class FlagMessageUpdater implements LockableDatabase.DbCallback, SyncGuard.GuardedWork, FailableDoublePredicate {
    public final Object target;
    public final Object values;

    public FlagMessageUpdater(Object target, Object values) {
        this.target = target;
        this.values = values;
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    
    public final Object doDbWork(SQLiteDatabase database) {
        // Here target must be a Collection and values a ContentValues; both are handed to the
        // helper along with the open database.
        return FlagMessageOperations.updateFlags((Collection) this.target, (ContentValues) this.values, database);
    }

    @Override // sync.SyncGuard.GuardedWork
    public final Object execute() {
        EventUploader uploader = (EventUploader) this.target;
        // Here target must be an EventUploader and values an EventContext, and the loaded result
        // is returned as is.
        return uploader.eventStore.loadEvents((EventContext) this.values);
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public final boolean test(double d) {
        try {
            // How the two predicates combine is decided by DoublePredicateDefaults.combine. Any
            // Throwable it raises is rethrown through sneakyThrow without wrapping.
            return DoublePredicateDefaults.combine((FailableDoublePredicate) this.target, (FailableDoublePredicate) this.values, d);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public final FailableDoublePredicate and(FailableDoublePredicate failableDoublePredicate) {
        return DoublePredicateDefaults.and(this, failableDoublePredicate);
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public final FailableDoublePredicate negate() {
        return DoublePredicateDefaults.negate(this);
    }

    @Override // org.apache.commons.lang3.function.FailableDoublePredicate
    public final FailableDoublePredicate or(FailableDoublePredicate failableDoublePredicate) {
        return DoublePredicateDefaults.or(this, failableDoublePredicate);
    }

    /**
     * Rethrows the given throwable unchanged. The RuntimeException return type only exists so
     * callers can write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
