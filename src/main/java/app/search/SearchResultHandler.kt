/*
 * Wraps a SearchResult in LiveData whose builder runs in the view model's scope context and
 * delegates emission to SearchResultEmitter.
 */
package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import search.SearchResult

class SearchResultHandler(private val viewModel: MainSearchViewModel) {
    operator fun invoke(result: SearchResult): LiveData<SearchResult?> {
        return liveData(viewModel.vmScope.coroutineContext) {
            SearchResultEmitter(result, viewModel).emitResult(this)
        }
    }
}
