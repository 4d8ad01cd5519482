/*
 * Holds an immutable snapshot of one search: the query text, a premium flag, an ads flag and the
 * matches from each source.
 */
package search

import com.melletix.k9.mailstore.LocalMessage
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import com.privatia.shield.core.data.database.model.ContactGrouped
import app.galberia.ui.RecentSmsUi
import calllog.RecentCallUi
import lookup.LookupResult
import kotlinx.coroutines.Deferred

/**
 * The emails list holds Deferred sets that finish later, so readers must await each one;
 * emailsInProgress is a separate flag set alongside them.
 */
data class SearchResult(
    val searchQuery: String,
    val isPremiumResult: Boolean,
    val contactsGrouped: List<Pair<ContactGrouped, ContactUI>>,
    val calls: List<RecentCallUi>,
    val conversations: List<RecentSmsUi>,
    val messages: List<RecentSmsUi>,
    val filterRecords: List<FilterRecordUi>,
    val emails: List<Deferred<Set<LocalMessage>>>,
    val emailsInProgress: Boolean,
    val lookupResults: List<LookupResult>,
    val showAds: Boolean,
)
