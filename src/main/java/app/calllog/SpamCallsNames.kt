package app.calllog

import androidx.lifecycle.viewModelScope
import app.blocked.nav.RecentCallAdapter
import app.calls.CallItem
import app.contact.filter.CallLogGroupedRecord
import app.contact.filter.FilterRecord
import app.contacts.ContactsRepositoryHolder
import app.domain.CallLogRepositoryHolderB
import app.domain.CallLogRepositoryHolderC
import app.domain.FilterRecordNames
import app.domain.TimestampFormatter
import app.list.Item
import calllog.RecentCallUi
import calllog.SortAndFilteringOptions
import kotlinx.coroutines.launch
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

// The spam calls page and its view model call the classes and members below under these names.

/** The page's Hilt base: the one of the premium lookup screen (nothing is injected). */
typealias EmailRequestSentComponent = app.premium.EmailRequestSentComponent

/** The pager's search query, which the pager itself names `CallsViewModel`. */
typealias AdvancedBlockViewModel = app.spam.SearchQueryViewModel

internal val AdvancedBlockViewModel.searchQuery get() = query

internal fun RecentCallAdapter(onItemClick: (RecentCallUi) -> Unit) = RecentCallAdapter(callback = onItemClick)

internal val RecentCallUi.callId get() = id

internal val app.databinding.CoordinatorBinding.emptyText get() = titleText

internal fun SortAndFilteringOptions.Companion.builder() = SortAndFilteringOptions.SortAndFilteringOptionsBuilder()

/** The call log, paged (the recents' `ObserveCallLogs`). */
internal operator fun CallLogRepositoryHolderB.invoke(options: SortAndFilteringOptions) = callLogRepository.observeSyncState(options)

/** Brings the app's copy of the call log up to date (the recents' `RefreshCallLogs`). */
internal suspend operator fun CallLogRepositoryHolderC.invoke() = callLogRepository.clearSyncState()

internal fun FilterRecordNames.displayName(record: FilterRecord) = FilterRecordNames.FilterRecordFormatter.displayName(record)

internal fun ContactsRepositoryHolder.findById(id: Long) = contactsRepository.getContactEmail(id)

internal suspend fun ContactsRepositoryHolder.findByNumber(number: String, exact: Boolean) =
    contactsRepository.getContactsByNumber(number, exact)

/** The number a search on the page matches. */
internal val CallLogGroupedRecord.value: String get() = callRecord.number ?: ""

/**
 * A spam call: its number has an active filter record (the calls the home counts as spam), with the tab's type
 * and the popup's origin and severity where these are set.
 */
internal fun CallLogGroupedRecord.isSpamCall(options: SortAndFilteringOptions): Boolean {
    val info = aggregate()
    return filterRecords.any { it.active } &&
        (options.type == null || options.type == info.callType) &&
        (options.origin == null || options.origin == info.callOrigin) &&
        (options.severity == null || options.severity == info.callSeverity)
}

/** A row of the page's list (the recents' row model). */
internal fun CallLogGroupedRecord.toListItem(formatLogDatetime: TimestampFormatter): Item<RecentCallUi> {
    val model = RecentCallUi.RecentCallUiFactory.create(formatLogDatetime, this)
    return Item.ListItem(model.id, model, 0)
}

/** A row's tap: the menu for the call (the arguments in the recents' order). */
internal fun CallLogViewModel.onCallClicked(
    contactId: Long, phoneNumber: String?, name: String?, isStarred: Boolean, callLogId: String, logDate: Long,
    type: Type?, severity: Severity?, origin: Origin?, firstName: String?, lastName: String?, isGroupTopSpammer: Boolean,
) = viewModelScope.launch {
    navigateToMenu(contactId, callLogId, phoneNumber, logDate, type, severity, origin, name, isStarred, firstName, lastName,
        isGroupTopSpammer)
}

/** The filter popup's options; the popup has no type, so the tab's type stays. */
internal fun CallLogViewModel.onFilterOptionsChanged(options: SortAndFilteringOptions) {
    sortAndFilteringLiveData.value = options.toBuilder().apply { type = sortAndFilteringLiveData.value?.type }.build()
}

internal fun CallLogViewModel.updateFilterState(query: String) {
    filterState.value = query
}

// InsertCallLogAction reads a top spammer's eight fields, in order, under these names.
internal val CallItem.callLogId get() = id
internal val CallItem.duration get() = displayName
internal val CallItem.timestamp get() = firstName
internal val CallItem.areaCode get() = lastName
internal val CallItem.imageUri get() = severity
internal val CallItem.contactLookupUri get() = origin
internal val CallItem.contactLookupKey get() = type

/** A top spammer's tap: the menu for its number (no call; the contact is found by number). */
internal fun CallLogViewModel.navigateToAreaCode(
    id: String, number: String, name: String?, firstName: String?, lastName: String?, severity: Severity?, origin: Origin?,
    type: Type?,
) = viewModelScope.launch {
    navigateToMenu(Long.MIN_VALUE, id, number, null, type, severity, origin, name, false, firstName, lastName, true)
}
