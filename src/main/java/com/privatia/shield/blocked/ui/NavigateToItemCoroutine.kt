package com.privatia.shield.blocked.ui

import androidx.lifecycle.viewModelScope

import calllog.SortAndFilteringOptions

import com.privatia.shield.blocked.ui.RecentCallsViewModel.NavigationEvent

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import xs.AppLogger

fun RecentCallsViewModel.navigateToItem(callLogId: Long) {
    viewModelScope.launch {
        val position = withContext(dispatchersProvider.io()) {
            // The position is looked up with the default options, not the current value of filter.
            val currentFilter = SortAndFilteringOptions.DEFAULT
            findPositionOfCallLog(callLogId, currentFilter)
        }

        AppLogger.k("Call log position: $position")
        navigationEvents.value = NavigationEvent.NavigateToItemEvent(position)
    }
}
