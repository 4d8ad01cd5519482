/*
 * Stands in for Room's paging source over a query (room-paging's LimitOffsetPagingSource), which is
 * not served here. Pages the query with LIMIT/OFFSET on Room's query executor and invalidates itself
 * when one of the observed tables changes.
 */
package paging;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;

public abstract class EntityCursorQuery<T> extends PagingSource<Integer, T> {
    private final SupportSQLiteQuery query;
    private final RoomDatabase db;
    private final InvalidationTracker.Observer observer;

    protected EntityCursorQuery(SupportSQLiteQuery query, RoomDatabase db, String... tables) {
        this.query = query;
        this.db = db;
        this.observer = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(@NonNull Set<String> changed) {
                invalidate();
            }
        };
        db.getInvalidationTracker().addWeakObserver(observer);
    }

    @NonNull
    protected abstract List<T> mapCursor(@NonNull Cursor cursor);

    @Override
    public Object load(@NonNull LoadParams<Integer> params, @NonNull Continuation<? super LoadResult<Integer, T>> continuation) {
        try {
            db.getInvalidationTracker().refreshVersionsSync();
            int count = count("SELECT COUNT(*) FROM ( " + query.getSql() + " )");
            int offset = params.getKey() == null ? 0 : params.getKey();
            int limit = params.getLoadSize();
            List<T> items;
            try (Cursor cursor = page("SELECT * FROM ( " + query.getSql() + " ) LIMIT " + limit + " OFFSET " + offset)) {
                items = mapCursor(cursor);
            }
            int next = offset + items.size();
            return new LoadResult.Page<>(items, offset > 0 ? Math.max(0, offset - limit) : null,
                    next < count ? next : null, offset, Math.max(0, count - next));
        } catch (RuntimeException e) {
            return new LoadResult.Error<Integer, T>(e);
        }
    }

    @Override
    public Integer getRefreshKey(@NonNull PagingState<Integer, T> state) {
        Integer anchor = state.getAnchorPosition();
        return anchor == null ? null : Math.max(0, anchor - state.getConfig().initialLoadSize / 2);
    }

    private int count(String sql) {
        try (Cursor cursor = page(sql)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    private Cursor page(String sql) {
        RoomSQLiteQuery paged = RoomSQLiteQuery.acquire(sql, query.getArgCount());
        paged.copyArgumentsFrom(query instanceof RoomSQLiteQuery ? (RoomSQLiteQuery) query : RoomSQLiteQuery.copyFrom(query));
        try {
            return db.query(paged, null);
        } finally {
            paged.release();
        }
    }
}
