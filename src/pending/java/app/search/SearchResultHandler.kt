package app.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import search.SearchResult

class SearchResultHandler(private val viewModel: MainSearchViewModel) {
    operator fun invoke(result: SearchResult): LiveData<Any?> {
        // Each call builds a new LiveData whose block runs in the view model's coroutine context.
        return liveData(viewModel.getScope().getCoroutineContext()) {
            SearchResultEmitter(result, viewModel).emitResult(this)
        }
    }
}
