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
    suspend fun emitResult(scope: LiveDataScope<Any?>) {
        // The partial result is emitted first so local matches show while the email searches run.
        scope.emit(searchResult)

        AppLogger.getLogger().log("Emit non-completed search results")
        viewModel.setSearchSources(searchResult.getEmails())

        // Wait for the pending email searches before emitting the completed result
        withContext(viewModel.getDispatchers().io()) {
            // If any email job fails, awaitAll throws and the completed result is never emitted.
            searchResult.getEmails().awaitAll()
        }

        // The fields are copied with the pending flag set to false, and the ads flag is recomputed
        // at this point.
        val completedResult = SearchResult(
            searchResult.getSearchQuery(),
            searchResult.isPremiumResult(),
            searchResult.getContactsGrouped(),
            searchResult.getCalls(),
            searchResult.getConversations(),
            searchResult.getMessages(),
            searchResult.getFilterRecords(),
            searchResult.getEmails(),
            false,
            searchResult.getLookupResults(),
            viewModel.isUserFreemium().getValue() && viewModel.getFeatureController().adsEnabled()
        )

        AppLogger.getLogger().log("Emit completed search results")
        scope.emit(completedResult)
    }
}
