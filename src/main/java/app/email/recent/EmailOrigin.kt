package app.email.recent

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Origin

/** A sender's origin as the recent emails show it: category icon, its colour and its label (0: none). */
enum class EmailOrigin(val iconRes: Int, val colorRes: Int, val labelRes: Int) {
    COMPANY(R.drawable.ic_company, R.color.originBackground_company, R.string.origin_business),
    PERSON(0, 0, R.string.origin_personal),
    UNKNOWN(0, 0, R.string.origin_unknown),
    NONE(0, 0, 0);

    companion object {
        fun fromOrigin(origin: Origin?): EmailOrigin = when (origin) {
            Origin.COMPANY -> COMPANY
            Origin.PERSON -> PERSON
            Origin.UNKNOWN -> UNKNOWN
            null -> NONE
        }
    }
}
