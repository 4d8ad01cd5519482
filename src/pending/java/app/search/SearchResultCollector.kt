package app.search

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchResultCollector(private val viewModel: MainSearchViewModel) {
    suspend fun collect(scope: LiveDataScope<Any?>) {
        // setValue on LiveData must run on the main thread, so the loading flag is cleared there
        // before null is emitted.
        withContext(Dispatchers.Main) {
            viewModel.getIsLoading().setValue(false)
        }
        scope.emit(null)
    }
}
