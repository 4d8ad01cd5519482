/*
 * Wraps one target object behind six callback interfaces, each method casting target to its own
 * type. The target is a StoreOperation for sync work, a FolderRepository for mapping folder
 * details, a predicate for the failable tests, FirebaseRemoteConfig for task continuation, an
 * EventStore for a database cleanup, or one of two settings fragments for preference clicks. Only
 * onPreferenceClick reads kind.
 */
package com.melletix.k9.mailstore;

import android.database.sqlite.SQLiteDatabase;

import androidx.preference.Preference;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import eventstore.EventStore;
import eventstore.StoreOperation;

import failable.FailablePredicates;

import org.apache.commons.lang3.function.FailablePredicate;

import sync.SyncGuard;

import transport.Encoding;

import xyz.fenvaria.messenger.fragment.settings.AboutFragment;
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment;

/**
 * Forwards several callback interfaces to the wrapped target; {@code kind} selects the preference click handler.
 */
public final class WrappedCallback implements FolderMapper, SyncGuard.Work, EventStore.Function,
        SuccessContinuation, FailablePredicate, Preference.OnPreferenceClickListener {
    public final Object target;
    public final int kind;

    public WrappedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public final org.apache.commons.lang3.function.FailablePredicate and(org.apache.commons.lang3.function.FailablePredicate failablePredicate) {
        // The and, or and negate methods all pass this wrapper rather than target to the
        // FailablePredicates helpers.
        return FailablePredicates.and(this, failablePredicate);
    }

    @Override // sync.SyncGuard.Work
    public final Object execute() {
        return ((StoreOperation) this.target).perform();
    }

    @Override // com.melletix.k9.mailstore.FolderMapper
    public final Object map(FolderDetailsAccessor folderDetailsAccessor) {
        return FolderRepository.mapFolderDetails((FolderRepository) this.target, folderDetailsAccessor);
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public final org.apache.commons.lang3.function.FailablePredicate negate() {
        return FailablePredicates.negate(this);
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public final org.apache.commons.lang3.function.FailablePredicate or(org.apache.commons.lang3.function.FailablePredicate failablePredicate) {
        return FailablePredicates.or(this, failablePredicate);
    }

    @Override // org.apache.commons.lang3.function.FailablePredicate
    public final boolean test(Object value) {
        try {
            // A Throwable from the wrapped predicate is rethrown unchanged through rethrow, so
            // checked exceptions reach the caller without wrapping.
            return FailablePredicates.test((org.apache.commons.lang3.function.FailablePredicate) this.target, value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object value) {
        return FirebaseRemoteConfig.g((FirebaseRemoteConfig) this.target, (Void) value);
    }

    @Override // eventstore.EventStore.Function
    public final Object apply(Object input) {
        EventStore eventStore = (EventStore) this.target;
        SQLiteDatabase database = (SQLiteDatabase) input;
        Encoding encoding = EventStore.encoding;
        // getClass() only forces a NullPointerException when the target is null, before any SQL
        // runs.
        eventStore.getClass();
        // Dropped-event rows are cleared first, and then the upload timestamp is set to the
        // clock's current time. The two statements run one after the other on the given database
        // with no transaction opened here, and the function always returns null.
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
        return null;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        int kind = this.kind;
        Object obj = this.target;
        // Kind 5 dispatches to AboutFragment and every other value goes to
        // HelpAndFeedbackFragment. The target must match the chosen fragment type or the cast
        // throws ClassCastException.
        switch (kind) {
            case 5:
                return AboutFragment.handlePreferenceClick((AboutFragment) obj, preference);
            default:
                return HelpAndFeedbackFragment.handlePreferenceClick((HelpAndFeedbackFragment) obj, preference);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns the cast to T into a no-op, so the caught Throwable is thrown as is. The
        // declared RuntimeException return type lets call sites use throw rethrow(...).
        throw (T) thrown;
    }
}
