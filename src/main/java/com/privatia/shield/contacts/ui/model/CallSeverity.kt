package com.privatia.shield.contacts.ui.model

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Severity

/** A caller's severity as the lists show it: avatar icon, avatar background and label colour (0: none; a caller with no severity keeps the plain text colour). */
enum class CallSeverity(val iconRes: Int, val backgroundColorRes: Int, val textColorRes: Int) {
    DANGEROUS(R.drawable.severity_dangerous, 0, R.color.recentCallNotUrgentColor),
    AVERAGE(R.drawable.severity_average, 0, R.color.recentCallNotUrgentColor),
    UNKNOWN(R.drawable.severity_not_known, 0, R.color.recentCallNotUrgentColor),
    NONE(0, 0, R.color.textColor);

    object CallSeverityMapper {
        fun map(severity: Severity?): CallSeverity = when (severity) {
            Severity.DANGEROUS -> DANGEROUS
            Severity.AVERAGE -> AVERAGE
            Severity.UNKNOWN -> UNKNOWN
            null -> NONE
        }
    }
}
