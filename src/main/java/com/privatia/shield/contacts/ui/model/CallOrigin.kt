package com.privatia.shield.contacts.ui.model

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Origin

/** A caller's origin as the lists show it: category icon, its tint and its label (0: none). */
enum class CallOrigin(val iconRes: Int, val tintColorRes: Int, val textRes: Int) {
    COMPANY(R.drawable.ic_company, R.color.originBackground_company, R.string.origin_business),
    PERSON(0, 0, R.string.origin_personal),
    UNKNOWN(0, 0, R.string.origin_unknown),
    NONE(0, 0, 0);

    object CallOriginMapper {
        fun map(origin: Origin?): CallOrigin = when (origin) {
            Origin.COMPANY -> COMPANY
            Origin.PERSON -> PERSON
            Origin.UNKNOWN -> UNKNOWN
            null -> NONE
        }
    }
}
