/*
 * Ends a search without a result by clearing the loading flag on the main thread, then emitting
 * null.
 */
package app.search

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import search.SearchResult

class SearchResultCollector(private val viewModel: MainSearchViewModel) {
    suspend fun collect(scope: LiveDataScope<SearchResult?>) {
        withContext(Dispatchers.Main) {
            viewModel.isLoading.value = false
        }
        scope.emit(null)
    }
}
