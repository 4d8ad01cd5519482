/*
 * Picks one of three LiveData pipelines per query and runs each on the view model's scope context.
 * The lookup and local pipelines set isLoading first and pass each result through
 * SearchResultLambda before delivery.
 */
package app.search

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import calllog.SortAndFilteringOptions
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import lookup.LookupResult
import search.SearchResult

/**
 * The search behind MainSearchViewModel.searchResults (written from it), one LiveData a query: none
 * for a blank query; for a lookup query, the number lookup's results from the server; else the
 * local matches (contacts, calls, SMS, conversations, filter records; gathered off the main thread),
 * then with the emails.
 */
class SearchResultsSource(
    private val viewModel: MainSearchViewModel,
    private val context: Context,
) : (MainSearchViewModel.SearchQuery) -> LiveData<SearchResult?> {

    override fun invoke(query: MainSearchViewModel.SearchQuery): LiveData<SearchResult?> {
        val text = query.searchQuery
        val scope = viewModel.vmScope
        // A blank query returns before isLoading is set; what it emits is left to
        // SearchResultCollector.
        if (text.isBlank()) return liveData(scope.coroutineContext) { SearchResultCollector(viewModel).collect(this) }
        viewModel.isLoading.value = true
        if (query.isPremiumQuery) return liveData(scope.coroutineContext) {
            // Only the network call moves to the IO dispatcher; the liveData block itself keeps
            // the scope's context.
            val found = withContext(viewModel.dispatchersProvider.io()) { viewModel.lookupSearch.lookupResponse(text) }
            // The local lists stay empty; the last flag is true only for a freemium user with ads
            // enabled.
            val result = SearchResult(
                text, true, emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), false,
                found.lookupRecords.map(LookupResult::from),
                viewModel.isUserFreemium.isFreemium() && viewModel.featuresStore.adsEnabled(),
            )
            SearchResultLambda(viewModel, null).invoke(result, null)
            emit(result)
        }
        // combine waits until all five flows have emitted, then rebuilds the whole result whenever
        // any one emits again; combining and SearchResultLambda run on IO, and switchMap then maps
        // each result through SearchResultHandler.
        @Suppress("UNCHECKED_CAST")
        return combine(
            viewModel.searchContacts(scope, text, true, SortAndFilteringOptions.DEFAULT, null),
            viewModel.callLogList,
            viewModel.searchMessages(scope, text, SEARCH_LIMIT),
            viewModel.searchConversations(scope, text, SEARCH_LIMIT),
            viewModel.searchFilterRecords.filterRepository.observeFilterList(text),
        ) { contacts, calls, messages, conversations, filterRecords ->
            SearchResultCombiner(text, viewModel, context).combine(contacts, calls, messages, conversations, filterRecords)
        }.onEach(SearchResultLambda(viewModel, null) as suspend (SearchResult) -> Unit)
            .flowOn(viewModel.dispatchersProvider.io())
            .asLiveData(scope.coroutineContext)
            .switchMap(SearchResultHandler(viewModel)::invoke)
    }

    companion object {
        /**
         * Caps the message and conversation searches; contacts and filter records are not limited
         * here.
         */
        const val SEARCH_LIMIT = 100
    }
}
