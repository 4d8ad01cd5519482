package calllog

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Severity

/** A call's severity as the recents list shows it: icon (a colour, also the call line's text colour), avatar and tint colour (0: none). */
enum class CallSeverity(val iconRes: Int, val avatarRes: Int, val severityColorRes: Int) {
    DANGEROUS(R.color.severity_dangerous, R.drawable.severity_dangerous, R.color.recentCallNotUrgentColor),
    AVERAGE(R.color.severity_average, R.drawable.severity_average, R.color.recentCallNotUrgentColor),
    UNKNOWN(R.color.severity_not_known, R.drawable.severity_not_known, R.color.recentCallNotUrgentColor),
    NONE(0, 0, 0);

    val colorRes: Int get() = severityColorRes

    companion object {
        fun fromSeverity(severity: Severity?): CallSeverity = CallSeverityMapper.map(severity)
    }

    object CallSeverityMapper {
        fun map(severity: Severity?): CallSeverity = when (severity) {
            Severity.DANGEROUS -> DANGEROUS
            Severity.AVERAGE -> AVERAGE
            Severity.UNKNOWN -> UNKNOWN
            null -> NONE
        }
    }
}
