/*
 * Holds the calls list's sort order and its optional origin, type and severity filters, and
 * decides through keeps whether a group's aggregate passes them. Instances are immutable. To
 * change one, call toBuilder, set fields on the mutable builder, and call build to get a new
 * value.
 */
package calllog

import app.contact.filter.CallLogGroupedRecord
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.data.model.Type

/**
 * Filters combine with OR, so with type SCAM and a severity set, a call matching either one is
 * kept.
 */
data class SortAndFilteringOptions(
    val origin: Origin?,
    val type: Type?,
    val sort: SortBy,
    val severity:Severity?
) {
    /** The calls list's rule: no field selected keeps every call, else a match on any selected field. */
    fun keeps(call: CallLogGroupedRecord.AggregateInfo) =
        (severity != null && severity == call.callSeverity) || (type != null && type == call.callType) ||
            (origin != null && origin == call.callOrigin) || (severity == null && type == null && origin == null)

    /**
     * All four fields are copied, so building after edits leaves this instance unchanged.
     */
    fun toBuilder(): SortAndFilteringOptionsBuilder {
        val builder = SortAndFilteringOptionsBuilder()
        builder.origin = origin
        builder.type = type
        builder.sort = sort
        builder.severity = severity
        return builder
    }
    companion object{
        /**
         * DEFAULT and NEWEST hold identical fields, so data-class equality treats them as equal.
         */
        @JvmField
        val DEFAULT = SortAndFilteringOptions(null,null,SortBy.NEWEST_FIRST,null)
        @JvmField
        val ALPHABETICAL = SortAndFilteringOptions(null,null,SortBy.A_Z,null)
        @JvmField
        val NEWEST = SortAndFilteringOptions(null,null,SortBy.NEWEST_FIRST,null)
    }
    class SortAndFilteringOptionsBuilder{
        var origin: Origin? = null
        var type: Type? = null
        /**
         * A fresh builder sorts newest first with no filters, so building it untouched gives a
         * value equal to DEFAULT.
         */
        var sort: SortBy = SortBy.NEWEST_FIRST
        var severity: Severity? = null

        fun build(): SortAndFilteringOptions {
            return SortAndFilteringOptions(origin, type, sort,severity)
        }
    }
}
