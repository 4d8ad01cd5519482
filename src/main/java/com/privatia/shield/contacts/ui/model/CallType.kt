/*
 * Maps the common model's caller Type onto a list label. SCAM is folded into OTHER, and a missing
 * type becomes NONE.
 */
package com.privatia.shield.contacts.ui.model

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Type

/** A caller's type as the lists label it (0: no label). */
enum class CallType(val textRes: Int) {
    SALES(R.string.calltype_sales),
    SURVEY(R.string.calltype_survey),
    OTHER(R.string.calltype_other),
    NONE(0);

    object CallTypeMapper {
        fun map(type: Type?): CallType = when (type) {
            Type.SALES -> SALES
            Type.SURVEY -> SURVEY
            // SCAM has no constant of its own, so it shows the same label as OTHER.
            Type.SCAM, Type.OTHER -> OTHER
            null -> NONE
        }
    }
}
