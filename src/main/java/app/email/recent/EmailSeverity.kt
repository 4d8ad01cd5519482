package app.email.recent

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Severity

/** A sender's severity as the recent emails show it: avatar icon, avatar background and text colour (0: none). */
enum class EmailSeverity(val iconRes: Int, val backgroundColorRes: Int, val colorRes: Int) {
    DANGEROUS(R.drawable.severity_dangerous, 0, R.color.recentCallNotUrgentColor),
    AVERAGE(R.drawable.severity_average, 0, R.color.recentCallNotUrgentColor),
    UNKNOWN(R.drawable.severity_not_known, 0, R.color.recentCallNotUrgentColor),
    NONE(0, 0, 0);

    companion object {
        fun fromSeverity(severity: Severity?): EmailSeverity = when (severity) {
            Severity.DANGEROUS -> DANGEROUS
            Severity.AVERAGE -> AVERAGE
            Severity.UNKNOWN -> UNKNOWN
            null -> NONE
        }
    }
}
