/*
 * Defines the closed set of row types in the search results list, some carrying a single model
 * object and some with no data. Header, divider, empty and bottom rows are singleton objects, so
 * every use of one is the same instance.
 */
package blocked.search.adapter

import app.email.recent.RecentEmailUi
import app.galberia.ui.RecentSmsUi
import calllog.RecentCallUi
import com.melletix.k9.mailstore.LocalMessage
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import com.privatia.shield.core.data.database.model.ContactGrouped
import lookup.LookupResult

sealed class SearchListItem {
    class PairItem(val pair: Pair<ContactGrouped, ContactUI>) : SearchListItem()
    object HeaderItem : SearchListItem()
    object EmptyItem : SearchListItem()
    object ContactsEmptyItem : SearchListItem()
    class FilterItem(val filterRecordUi: FilterRecordUi) : SearchListItem()
    object FiltersHeaderItem : SearchListItem()
    object MoreItem : SearchListItem()
    class MessageDataItem(val mailData: LookupResult) : SearchListItem()
    class MessageItem(val message: LocalMessage) : SearchListItem()
    object MessagesHeaderItem : SearchListItem()
    class RecentEmailItem(val recentEmailUi: RecentEmailUi, val emailStmlInfo: EmailStmlInfo?) : SearchListItem()
    /**
     * As a data class, AdItem instances with the same adId are equal; the other classes here use
     * reference equality.
     */
    data class AdItem(val adId: String) : SearchListItem()
    class DataItem(val data: RecentCallUi) : SearchListItem()
    /**
     * SpacerItem has no fields, yet each instance is a separate object and is not equal to any
     * other.
     */
    class SpacerItem : SearchListItem()
    object LoadingItem : SearchListItem()
    class EmailItem(val email: RecentSmsUi) : SearchListItem()
    object DividerItem : SearchListItem()
    object EmailsHeaderItem : SearchListItem()
    object BottomItem : SearchListItem()
}
