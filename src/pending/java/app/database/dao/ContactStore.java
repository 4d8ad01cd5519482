package app.database.dao;

import androidx.sqlite.db.SupportSQLiteQuery;

import app.contact.filter.CallLogRecord;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

import app.repository.CrosscheckCallLogGroupingContinuation;

/**
 * Call-log storage API. Methods taking a Continuation are suspend functions: their Object return
 * is either the result or the coroutine suspension marker.
 */
public interface ContactStore {
    Object findByNumber(@NotNull String number, @NotNull Continuation<? super CallLogRecord> continuation);

    CallLogRecord getLatest();

    Object loadLatest(@NotNull Continuation<? super CallLogRecord> continuation);

    Object updateNote(@NotNull String phoneNumber, @NotNull String id,
            @NotNull CrosscheckCallLogGroupingContinuation continuation);

    Object insertAll(@NotNull CallLogRecord[] records, @NotNull Continuation<? super Unit> continuation);

    /**
     * These Flow methods re-emit when the underlying tables change; they are not one-shot reads.
     */
    @NotNull
    Flow observeQuery(@NotNull SupportSQLiteQuery query);

    Object deleteByNumber(@NotNull String number, @NotNull CrosscheckCallLogGroupingContinuation continuation);

    /**
     * The query is used as given, so its columns must match what CallLogDataSource reads.
     */
    @NotNull
    CallLogDataSource rawQuery(@NotNull SupportSQLiteQuery query);

    @NotNull
    Flow observeRange(long start, long end);

    Object getAllNumbers(@NotNull Continuation<? super List<String>> continuation);

    Object insertContact(@NotNull CallLogRecord record, @NotNull Continuation<? super Long> continuation);

    Object countForId(long contactId, @NotNull Continuation<? super Integer> continuation);

    Object getBlockingStates(@NotNull CrosscheckCallLogGroupingContinuation continuation);

    Object deleteAll(@NotNull CrosscheckCallLogGroupingContinuation continuation);

    Object deleteByIds(@NotNull List<String> ids, @NotNull Continuation<? super Unit> continuation);
}
