/*
 * Builds the filter and sort groups for a filtered list, turning the current
 * SortAndFilteringOptions into FilterGroup values with localized titles, icons and option labels.
 * Each group's checkedOption is the position of the selected enum value within that group's own
 * options list, or null when the value is not one of the mapped cases. All three functions resolve
 * strings and drawables through the given Context on each call and return a new list, with nothing
 * cached between calls. The first two functions yield the same four groups in the same order,
 * while the third leaves out the type group.
 */
package app.blocked.nav

import android.content.Context
import calllog.SortAndFilteringOptions
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.data.model.Type

object FilterOptionsBuilder {

    @JvmStatic
    fun createFilterGroups(context: Context, filteringOptions: SortAndFilteringOptions): List<FilterGroup> {
        // The three origin labels must stay in the same order as the indices mapped below, because
        // checkedOption is just a position in options.
        val originGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Origin,
            title = context.getString(com.privatia.shield.R.string.filter_by_origin),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_filter_by_origin),
            options = listOf(
                context.getString(com.privatia.shield.R.string.origin_business),
                context.getString(com.privatia.shield.R.string.origin_personal),
                context.getString(com.privatia.shield.R.string.origin_unknown)
            ),
            checkedOption = when (filteringOptions.origin) {
                // Example: Origin.PERSON gives checkedOption 1, which points at the second label,
                // origin_personal. Any value not listed falls to else, and then no option is
                // checked.
                Origin.COMPANY -> 0
                Origin.PERSON -> 1
                Origin.UNKNOWN -> 2
                else -> null
            },
            canDeselect = true
        )
        val typeGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Type,
            title = context.getString(com.privatia.shield.R.string.filter_by_type),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_filter_by_type),
            options = listOf(
                context.getString(com.privatia.shield.R.string.calltype_political),
                context.getString(com.privatia.shield.R.string.calltype_survey),
                context.getString(com.privatia.shield.R.string.calltype_sales),
                context.getString(com.privatia.shield.R.string.calltype_other)
            ),
            checkedOption = when (filteringOptions.type) {
                // Positions 0 to 3 select the four type labels in list order, so SCAM marks the
                // first label and OTHER marks the fourth.
                Type.SCAM -> 0
                Type.SURVEY -> 1
                Type.SALES -> 2
                Type.OTHER -> 3
                else -> null
            },
            canDeselect = true
        )
        // Sort is the only group built with canDeselect false, in every list these functions
        // return.
        val sortGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Sort,
            title = context.getString(com.privatia.shield.R.string.sort),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_display_sort),
            options = listOf(
                context.getString(com.privatia.shield.R.string.sort_a_z),
                context.getString(com.privatia.shield.R.string.sort_z_a),
                context.getString(com.privatia.shield.R.string.sort_newest_first),
                context.getString(com.privatia.shield.R.string.sort_oldest_first)
            ),
            checkedOption = when (filteringOptions.sort) {
                // NEWEST_FIRST maps to 2, the third label, sort_newest_first. Values outside these
                // four give null.
                SortBy.A_Z -> 0
                SortBy.Z_A -> 1
                SortBy.NEWEST_FIRST -> 2
                SortBy.OLDEST_FIRST -> 3
                else -> null
            },
            canDeselect = false
        )
        // The severity group has three labels, so the valid positions are 0 to 2.
        val severityGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Severity,
            title = context.getString(com.privatia.shield.R.string.filter_by_severity),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_filter_by_severity),
            options = listOf(
                context.getString(com.privatia.shield.R.string.severity_dangerous),
                context.getString(com.privatia.shield.R.string.severity_average),
                context.getString(com.privatia.shield.R.string.severity_not_known)
            ),
            checkedOption = when (filteringOptions.severity) {
                // Severity.UNKNOWN maps to 2, the severity_not_known label. The else branch covers
                // any unmapped value.
                Severity.DANGEROUS -> 0
                Severity.AVERAGE -> 1
                Severity.UNKNOWN -> 2
                else -> null
            },
            canDeselect = true
        )
        // The order is fixed as origin, type, sort, severity, so the sort group sits at index 2 of
        // the returned list.
        return listOf(originGroup, typeGroup, sortGroup, severityGroup)
    }

    /**
     * Builds the same four groups as createFilterGroups, with the same labels, mappings and
     * canDeselect flags.
     */
    @JvmStatic
    fun createDefaultFilterGroups(context: Context, filteringOptions: SortAndFilteringOptions): List<FilterGroup> {
        // The origin mapping matches createFilterGroups: COMPANY is 0, PERSON is 1, UNKNOWN is 2.
        val originGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Origin,
            title = context.getString(com.privatia.shield.R.string.filter_by_origin),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_filter_by_origin),
            options = listOf(
                context.getString(com.privatia.shield.R.string.origin_business),
                context.getString(com.privatia.shield.R.string.origin_personal),
                context.getString(com.privatia.shield.R.string.origin_unknown)
            ),
            checkedOption = when (filteringOptions.origin) {
                Origin.COMPANY -> 0
                Origin.PERSON -> 1
                Origin.UNKNOWN -> 2
                else -> null
            },
            canDeselect = true
        )
        val typeGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Type,
            title = context.getString(com.privatia.shield.R.string.filter_by_type),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_filter_by_type),
            options = listOf(
                context.getString(com.privatia.shield.R.string.calltype_political),
                context.getString(com.privatia.shield.R.string.calltype_survey),
                context.getString(com.privatia.shield.R.string.calltype_sales),
                context.getString(com.privatia.shield.R.string.calltype_other)
            ),
            checkedOption = when (filteringOptions.type) {
                // These are the same type positions as in createFilterGroups. If the label order
                // changes in one function but not the other, the two will select different labels
                // for the same value.
                Type.SCAM -> 0
                Type.SURVEY -> 1
                Type.SALES -> 2
                Type.OTHER -> 3
                else -> null
            },
            canDeselect = true
        )
        val sortGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Sort,
            title = context.getString(com.privatia.shield.R.string.sort),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_display_sort),
            options = listOf(
                context.getString(com.privatia.shield.R.string.sort_a_z),
                context.getString(com.privatia.shield.R.string.sort_z_a),
                context.getString(com.privatia.shield.R.string.sort_newest_first),
                context.getString(com.privatia.shield.R.string.sort_oldest_first)
            ),
            checkedOption = when (filteringOptions.sort) {
                // A_Z through OLDEST_FIRST map to 0 through 3, in the same order as the four sort
                // labels above.
                SortBy.A_Z -> 0
                SortBy.Z_A -> 1
                SortBy.NEWEST_FIRST -> 2
                SortBy.OLDEST_FIRST -> 3
                else -> null
            },
            canDeselect = false
        )
        val severityGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Severity,
            title = context.getString(com.privatia.shield.R.string.filter_by_severity),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_filter_by_severity),
            options = listOf(
                context.getString(com.privatia.shield.R.string.severity_dangerous),
                context.getString(com.privatia.shield.R.string.severity_average),
                context.getString(com.privatia.shield.R.string.severity_not_known)
            ),
            checkedOption = when (filteringOptions.severity) {
                // DANGEROUS is 0, AVERAGE is 1, UNKNOWN is 2; any other severity leaves the group
                // unchecked.
                Severity.DANGEROUS -> 0
                Severity.AVERAGE -> 1
                Severity.UNKNOWN -> 2
                else -> null
            },
            canDeselect = true
        )
        // Returns origin, type, sort, severity, the same order as createFilterGroups.
        return listOf(originGroup, typeGroup, sortGroup, severityGroup)
    }

    /**
     * Used for lists with no type filter: only the origin, sort and severity groups are built.
     */
    @JvmStatic
    fun createFilterGroupsWithoutType(context: Context, filteringOptions: SortAndFilteringOptions): List<FilterGroup> {
        // This origin group, like the severity group below, is identical to the ones built by the
        // other two functions.
        val originGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Origin,
            title = context.getString(com.privatia.shield.R.string.filter_by_origin),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_filter_by_origin),
            options = listOf(
                context.getString(com.privatia.shield.R.string.origin_business),
                context.getString(com.privatia.shield.R.string.origin_personal),
                context.getString(com.privatia.shield.R.string.origin_unknown)
            ),
            checkedOption = when (filteringOptions.origin) {
                Origin.COMPANY -> 0
                Origin.PERSON -> 1
                Origin.UNKNOWN -> 2
                else -> null
            },
            canDeselect = true
        )
        // Because the type group is absent, this sort group ends up at index 1 of the returned
        // list rather than 2.
        val sortGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Sort,
            title = context.getString(com.privatia.shield.R.string.sort),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_display_sort),
            options = listOf(
                context.getString(com.privatia.shield.R.string.sort_a_z),
                context.getString(com.privatia.shield.R.string.sort_z_a),
                context.getString(com.privatia.shield.R.string.sort_newest_first),
                context.getString(com.privatia.shield.R.string.sort_oldest_first)
            ),
            checkedOption = when (filteringOptions.sort) {
                // The sort mapping is unchanged: for example, Z_A gives 1, the sort_z_a label.
                SortBy.A_Z -> 0
                SortBy.Z_A -> 1
                SortBy.NEWEST_FIRST -> 2
                SortBy.OLDEST_FIRST -> 3
                else -> null
            },
            canDeselect = false
        )
        val severityGroup = FilterGroup(
            kind = FilterGroup.FilterGroupKind.Severity,
            title = context.getString(com.privatia.shield.R.string.filter_by_severity),
            icon = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.ic_filter_by_severity),
            options = listOf(
                context.getString(com.privatia.shield.R.string.severity_dangerous),
                context.getString(com.privatia.shield.R.string.severity_average),
                context.getString(com.privatia.shield.R.string.severity_not_known)
            ),
            checkedOption = when (filteringOptions.severity) {
                // DANGEROUS is 0, AVERAGE is 1, UNKNOWN is 2, as in the other functions.
                Severity.DANGEROUS -> 0
                Severity.AVERAGE -> 1
                Severity.UNKNOWN -> 2
                else -> null
            },
            canDeselect = true
        )
        // Returns three groups: origin at 0, sort at 1, severity at 2.
        return listOf(originGroup, sortGroup, severityGroup)
    }
}
