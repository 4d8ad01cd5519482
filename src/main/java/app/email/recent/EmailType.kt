/*
 * Maps a message's lookup Type to the label the recent-email rows show; null info gives NONE,
 * whose label is 0.
 */
package app.email.recent

import com.privatia.shield.R
import stml.shield.stmlsmscommon.data.model.Type

/** A message's kind as the recent emails label it (0: none). */
enum class EmailType(val labelRes: Int) {
    SALES(R.string.calltype_sales),
    SURVEY(R.string.calltype_survey),
    OTHER(R.string.calltype_other),
    NONE(0);

    companion object {
        fun fromType(type: Type?): EmailType = when (type) {
            Type.SALES -> SALES
            Type.SURVEY -> SURVEY
            // Scam messages share the OTHER label.
            Type.SCAM, Type.OTHER -> OTHER
            null -> NONE
        }
    }
}
