package repository;

import coroutines.Continuation2;

import calllog.SortAndFilteringOptions;

import flow.Flow2;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import sync.SyncStateSource;

/**
 * Both observers take the same SortAndFilteringOptions; clearSyncState and refreshItem report
 * through their continuation.
 */
public interface SyncRepository {
    Object clearSyncState(@NotNull Continuation2<? super Unit> continuation);

    @NotNull
    Flow2 observeAccount(@NotNull SortAndFilteringOptions options);

    @NotNull
    SyncStateSource observeSyncState(@NotNull SortAndFilteringOptions options);

    Object refreshItem(long id, @NotNull Continuation2 continuation);
}
