package calllog

import com.privatia.shield.R

/** A call's type as the recents list labels it. */
enum class CallType(val titleRes: Int) {
    SCAM(R.string.calltype_scam),
    SALES(R.string.calltype_sales),
    SURVEY(R.string.calltype_survey),
    OTHER(R.string.calltype_other)
}
