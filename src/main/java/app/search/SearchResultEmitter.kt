/*
 * Emits a result twice: first as given while email searches run, then a completed copy once every
 * email job has finished on the IO dispatcher.
 */
package app.search

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import search.SearchResult
import logging.AppLogger

class SearchResultEmitter(
    private val searchResult: SearchResult,
    private val viewModel: MainSearchViewModel
) {
    suspend fun emitResult(scope: LiveDataScope<SearchResult?>) {
        scope.emit(searchResult)

        AppLogger.log("Emit non-completed search results")
        // The view model holds the running jobs while this coroutine suspends.
        viewModel.messageSearchJobs = searchResult.emails

        // Wait for the pending email searches before emitting the completed result
        withContext(viewModel.dispatchersProvider.io()) {
            searchResult.emails.awaitAll()
        }

        // Everything is copied unchanged except the in-progress flag, now false, and the ads flag,
        // which is re-evaluated. If any job fails, awaitAll throws and this copy is never emitted.
        val completedResult = SearchResult(
            searchResult.searchQuery,
            searchResult.isPremiumResult,
            searchResult.contactsGrouped,
            searchResult.calls,
            searchResult.conversations,
            searchResult.messages,
            searchResult.filterRecords,
            searchResult.emails,
            false,
            searchResult.lookupResults,
            viewModel.isUserFreemium.isFreemium() && viewModel.featuresStore.adsEnabled()
        )

        AppLogger.log("Emit completed search results")
        scope.emit(completedResult)
    }
}
