package calllog

import com.privatia.shield.R

/** A caller's origin as the recents list shows it: label colour (0: label hidden), icon and label. */
enum class CallOrigin(val icon: Int, val actionIcon: Int, val textRes: Int) {
    PERSON(0, 0, R.string.origin_personal),
    BUSINESS(R.color.originBackground_company, R.drawable.ic_company, R.string.origin_business),
    NOT_KNOWN(0, 0, R.string.origin_unknown),
    ORDINARY(0, 0, 0)
}
