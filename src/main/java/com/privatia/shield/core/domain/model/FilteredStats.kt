/*
 * Groups call statistics with optional SMS and email statistics; DEFAULT has zero call counts
 * only, while DEFAULT_ALL also sets SMS and email to zeros.
 */
package com.privatia.shield.core.domain.model

data class FilteredStats(
        val calls: FilteredStatCalls,
        var sms: FilteredStat? = null,
        var email: FilteredStat? = null) {

    companion object {
        val DEFAULT = FilteredStats(FilteredStatCalls(0, 0, 0))
        val DEFAULT_ALL = FilteredStats(
                FilteredStatCalls(0, 0, 0),
                FilteredStat(0, 0),
                FilteredStat(0, 0)
        )
    }
}
