package app.calls

import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

/** A top spammer as the spam calls' strip shows it (CallLogViewModel maps a filter record onto it). */
data class CallItem(
    val id: String,
    val phoneNumber: String,
    val displayName: String?,
    val firstName: String?,
    val lastName: String?,
    val severity: Severity?,
    val origin: Origin?,
    val type: Type?
) {
    val name: String? get() = displayName
    val number: String get() = phoneNumber
    val subtitle: String get() = phoneNumber
}
