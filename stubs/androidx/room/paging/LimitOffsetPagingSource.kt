/*
 * Pages a Room query with LIMIT/OFFSET. Unlike room-paging's class, it runs no COUNT query first,
 * so its pages carry no itemsBefore or itemsAfter counts and it does not declare jumping support.
 */
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stands in for room-paging's LimitOffsetPagingSource (androidx.room:room-paging is not served
 * here). Pages a query with LIMIT/OFFSET; keys are row offsets. The source invalidates itself when
 * one of the given tables changes.
 */
abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: SupportSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    private val registered = AtomicBoolean(false)
    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> = withContext(Dispatchers.IO) {
        if (registered.compareAndSet(false, true)) db.invalidationTracker.addWeakObserver(observer)
        val key = params.key ?: 0
        val offset = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key
        val limit = if (params is LoadParams.Prepend) key - offset else params.loadSize
        val page = object : SupportSQLiteQuery {
            override val sql = "SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $limit OFFSET $offset"
            override val argCount = sourceQuery.argCount
            override fun bindTo(statement: SupportSQLiteProgram) = sourceQuery.bindTo(statement)
        }
        val rows = db.query(page).use { convertRows(it) }
        if (invalid) return@withContext LoadResult.Invalid()
        LoadResult.Page(
            data = rows,
            prevKey = if (offset > 0) offset else null,
            nextKey = if (params !is LoadParams.Prepend && rows.size < limit) null else offset + rows.size,
        )
    }
}
