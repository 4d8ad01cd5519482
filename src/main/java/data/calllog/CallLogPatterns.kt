package data.calllog

import xyz.fenvaria.messenger.shared.util.PhoneNumberUtils

/** The number forms the call log is matched on. */
object CallLogPatterns {
    /** A formatted number reduced to its digits (and a leading "+"), as the call log stores it. */
    fun normalize(number: String): String = PhoneNumberUtils.clearFormatting(number)
}
