/*
 * Builds the flat list of rows that a SearchResultsAdapter shows for one SearchResult and hands it
 * to the adapter. Items are collected off the main thread, then passed to submitList on
 * Dispatchers.Main. A standard result lists its sections in a fixed order, each wrapped by a
 * header and a divider. A premium result lists only lookup results. After submitting, the
 * adapter's query is set to the result's searchQuery.
 */
package blocked.search.adapter

import app.galberia.ui.RecentSmsUi
import calllog.RecentCallUi
import com.melletix.k9.mailstore.LocalMessage
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import com.privatia.shield.core.data.database.model.ContactGrouped
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lookup.LookupResult
import search.SearchResult
import logging.AppLogger
import blocked.search.adapter.SearchResultsAdapter.Companion.appendMapped

/**
 * Suspends until the list has been handed to submitList on the main thread; onSubmitted is passed
 * through to submitList unchanged.
 */
suspend fun SearchResultsAdapter.submitSearchResult(
    searchResult: SearchResult?,
    onSubmitted: Runnable,
) {
    // A null result clears the list and returns early, so query keeps its previous value.
    if (searchResult == null) {
        withContext(Dispatchers.Main) {
            submitList(emptyList(), onSubmitted)
        }
        return
    }

    val items = mutableListOf<SearchListItem>()

    AppLogger.log("search results submitted: $searchResult")
    val showBannerAds = searchResult.showAds

    // Standard and premium results use separate layouts; no row type from one branch is added by
    // the other.
    if (!searchResult.isPremiumResult) {

        if (!searchResult.contactsGrouped.isNullOrEmpty()) {
            items += SearchListItem.HeaderItem
            appendMapped<Pair<ContactGrouped, ContactUI>>(
                showBannerAds,
                items,
                searchResult.contactsGrouped,
                SearchListItem::PairItem,
            )
            items += SearchListItem.DividerItem
        }

        if (!searchResult.filterRecords.isNullOrEmpty()) {
            items += SearchListItem.FiltersHeaderItem
            appendMapped<FilterRecordUi>(
                showBannerAds,
                items,
                searchResult.filterRecords,
                SearchListItem::FilterItem,
            )
            items += SearchListItem.DividerItem
        }

        if (!searchResult.calls.isNullOrEmpty()) {
            items += SearchListItem.LoadingItem
            appendMapped<RecentCallUi>(showBannerAds, items, searchResult.calls, SearchListItem::DataItem)
            items += SearchListItem.DividerItem
        }

        // Conversations and messages share one header, with conversations appended before
        // messages; either list may be null or empty.
        if (!searchResult.conversations.isNullOrEmpty() || !searchResult.messages.isNullOrEmpty()) {
            items += SearchListItem.EmailsHeaderItem
            appendMapped<RecentSmsUi>(showBannerAds, items, searchResult.conversations, SearchListItem::EmailItem)
            appendMapped<RecentSmsUi>(showBannerAds, items, searchResult.messages, SearchListItem::EmailItem)
            items += SearchListItem.DividerItem
        }

        // Email results count as empty while they are still loading
        val allMessages = if (!searchResult.emailsInProgress) {
            // getCompleted is called only when emailsInProgress is false, and each entry's list is
            // flattened into one list.
            searchResult.emails.map { it.getCompleted() }.flatten()
        } else {
            emptyList()
        }
        if (allMessages.isNotEmpty()) {
            // compareValues orders ascending, so the message with the smallest internalDate comes
            // first.
            val sortedMessages = allMessages.sortedWith { msg1, msg2 ->
                compareValues(msg1.internalDate, msg2.internalDate)
            }
            items += SearchListItem.MessagesHeaderItem
            appendMapped<LocalMessage>(showBannerAds, items, sortedMessages, SearchListItem::MessageItem)
            items += SearchListItem.DividerItem
        }

        // For example, if emails are still loading and every other list is null or empty, this is
        // true and only the empty placeholder is shown.
        val isEmptyResults = searchResult.contactsGrouped.isNullOrEmpty()
                && searchResult.calls.isNullOrEmpty()
                && searchResult.conversations.isNullOrEmpty()
                && searchResult.messages.isNullOrEmpty()
                && searchResult.filterRecords.isNullOrEmpty()
                && allMessages.isEmpty()
        if (isEmptyResults) {
            withContext(Dispatchers.Main) {
                submitList(listOf(SearchListItem.ContactsEmptyItem), onSubmitted)
            }
            // The query is set here as well, because this branch returns before the shared
            // assignment at the end.
            this@submitSearchResult.query = searchResult.searchQuery
            return
        }
        // The bottom row is added only when at least one section was added.
        items += SearchListItem.BottomItem

        // Everything before this step runs on the caller's dispatcher; only the submitList call is
        // moved to the main thread.
        withContext(Dispatchers.Main) {
            submitList(items, onSubmitted)
        }

    } else {
        // A premium list is never empty: it holds either the lookup section or a single EmptyItem.
        if (!searchResult.lookupResults.isNullOrEmpty()) {
            items += SearchListItem.MoreItem
            appendMapped<LookupResult>(showBannerAds, items, searchResult.lookupResults, SearchListItem::MessageDataItem)
            items += SearchListItem.DividerItem
        } else {
            items += SearchListItem.EmptyItem
        }
        withContext(Dispatchers.Main) {
            submitList(items, onSubmitted)
        }
    }

    this@submitSearchResult.query = searchResult.searchQuery
}
