package app.galberia.ui

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Origin

/** A sender's origin as the SMS rows show it: category icon, its background colour and its label (0: none). */
enum class SmsOrigin(val iconRes: Int, val backgroundColorRes: Int, val textRes: Int) {
    COMPANY(R.drawable.ic_company, R.color.originBackground_company, R.string.origin_business),
    PERSON(0, 0, R.string.origin_personal),
    UNKNOWN(0, 0, R.string.origin_unknown),
    NONE(0, 0, 0);

    companion object {
        fun fromOrigin(origin: Origin?): SmsOrigin = when (origin) {
            Origin.COMPANY -> COMPANY
            Origin.PERSON -> PERSON
            Origin.UNKNOWN -> UNKNOWN
            null -> NONE
        }
    }
}
