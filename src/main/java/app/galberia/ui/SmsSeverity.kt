package app.galberia.ui

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Severity

/** A sender's severity as the SMS rows show it: avatar icon and text colour (0: none), and the severity itself. */
enum class SmsSeverity(val iconRes: Int, val colorRes: Int, val level: Severity?) {
    DANGEROUS(R.drawable.severity_dangerous, R.color.recentCallNotUrgentColor, Severity.DANGEROUS),
    AVERAGE(R.drawable.severity_average, R.color.recentCallNotUrgentColor, Severity.AVERAGE),
    UNKNOWN(R.drawable.severity_not_known, R.color.recentCallNotUrgentColor, Severity.UNKNOWN),
    NONE(0, 0, null);

    companion object {
        fun fromSeverity(severity: Severity?): SmsSeverity = when (severity) {
            Severity.DANGEROUS -> DANGEROUS
            Severity.AVERAGE -> AVERAGE
            Severity.UNKNOWN -> UNKNOWN
            null -> NONE
        }
    }
}
