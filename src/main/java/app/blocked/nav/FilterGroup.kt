package app.blocked.nav

import android.content.Context
import android.graphics.drawable.Drawable
import calllog.SortAndFilteringOptions
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.data.model.Type

/**
 * One group of the recents' filter sheet, as FilterOptionsBuilder builds it; the sheet's adapter
 * (GroupExpandableAdapter, which names it GroupItem) moves the checked option as the user taps.
 */
data class FilterGroup(
    val kind: FilterGroupKind,
    val title: String,
    val icon: Drawable?,
    val options: List<String>,
    var checkedOption: Int?,
    val canDeselect: Boolean,
) {
    enum class FilterGroupKind { Origin, Type, Sort, Severity }

    val items: List<String> get() = options
    var selectedIndex: Int?
        get() = checkedOption
        set(value) { checkedOption = value }
    val deselectable: Boolean get() = canDeselect

    /** The options that the groups' checked entries stand for: FilterOptionsBuilder read backwards. */
    object EmailRequestSentComponent {
        fun buildOptions(context: Context, groups: List<FilterGroup>): SortAndFilteringOptions {
            val builder = SortAndFilteringOptions.DEFAULT.toBuilder()
            for (group in groups) {
                val i = group.checkedOption
                when (group.kind) {
                    FilterGroupKind.Origin -> builder.origin = i?.let { listOf(Origin.COMPANY, Origin.PERSON, Origin.UNKNOWN)[it] }
                    FilterGroupKind.Type -> builder.type = i?.let { listOf(Type.SCAM, Type.SURVEY, Type.SALES, Type.OTHER)[it] }
                    FilterGroupKind.Sort -> builder.sort = i?.let {
                        listOf(SortBy.A_Z, SortBy.Z_A, SortBy.NEWEST_FIRST, SortBy.OLDEST_FIRST)[it]
                    } ?: SortBy.NEWEST_FIRST
                    FilterGroupKind.Severity -> builder.severity = i?.let { listOf(Severity.DANGEROUS, Severity.AVERAGE, Severity.UNKNOWN)[it] }
                }
            }
            return builder.build()
        }
    }
}
