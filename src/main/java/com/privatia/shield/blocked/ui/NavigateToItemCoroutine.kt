/*
 * Adds navigateToItem to RecentCallsViewModel: it finds a call log entry's position in the list
 * off the main thread and then posts that position as a NavigateToItemEvent.
 */
package com.privatia.shield.blocked.ui

import androidx.lifecycle.viewModelScope

import calllog.SortAndFilteringOptions

import com.privatia.shield.blocked.ui.RecentCallsViewModel.NavigationEvent

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import xs.AppLogger

fun RecentCallsViewModel.navigateToItem(callLogId: Long) {
    viewModelScope.launch {
        // The lookup runs on the IO dispatcher, and control then returns to viewModelScope's main
        // dispatcher, where setting value is allowed.
        val position = withContext(dispatchersProvider.io()) {
            // The position is looked up with the list's current options.
            val currentFilter = filter.value ?: SortAndFilteringOptions.DEFAULT
            findPositionOfCallLog(callLogId, currentFilter)
        }

        AppLogger.k("Call log position: $position")
        navigationEvents.value = NavigationEvent.NavigateToItemEvent(position)
    }
}
