package app.galberia.ui

import stml.shield.stmlsmscommon.data.model.Type

/** A message's kind as the SMS rows label it; NONE when the sender has no type. */
enum class SmsType(val category: Type?) {
    SALES(Type.SALES),
    SURVEY(Type.SURVEY),
    SCAM(Type.SCAM),
    OTHER(Type.OTHER),
    NONE(null);

    companion object {
        fun fromType(type: Type?): SmsType = entries.first { it.category == type }
    }
}
