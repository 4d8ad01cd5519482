/*
 * Describes a lookup result for a number and prepares it for display. Origin and type each map to
 * a localized string resource, and the two strings are joined into one tag. toPhoneInfo then packs
 * the tag, the number and the raw fields into a PhoneInfo. Each string lookup needs a Context.
 */
package com.privatia.shield.core.domain.model

import android.content.Context
import com.privatia.shield.R
import com.privatia.shield.core.service.caller_id.PhoneInfo
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

data class LookupEntry(val displayName: String?,
                       val label: String?,
                       val severity: Severity?,
                       val origin: Origin? = null,
                       val type: Type? = null) {
    /**
     * Always returns one element. Origin COMPANY and type SALES give the origin_business text, a
     * middle dot, then the calltype_sales text. With both null the element is an empty string.
     */
    fun getTags(context: Context): Array<String> {
        return arrayOf(listOfNotNull(getOriginTag(context), getTypeTag(context)).joinToString(" \u00b7 "))
    }

    /**
     * A null origin falls to else, so listOfNotNull in getTags drops it.
     */
    fun getOriginTag(context: Context): String? {
        return when (origin) {
            Origin.COMPANY -> context.getString(R.string.origin_business)
            Origin.PERSON -> context.getString(R.string.origin_personal)
            Origin.UNKNOWN -> context.getString(R.string.origin_unknown)
            else -> null
        }
    }

    fun getTypeTag(context: Context): String? {
        return when (type) {
            Type.SALES -> context.getString(R.string.calltype_sales)
            Type.SURVEY -> context.getString(R.string.calltype_survey)
            Type.SCAM -> context.getString(R.string.calltype_political)
            Type.OTHER -> context.getString(R.string.calltype_other)
            else -> null
        }
    }

    /**
     * A missing displayName becomes "UNKNOWN", and the boolean argument is true exactly when
     * severity is set.
     */
    fun toPhoneInfo(context:Context, number:String):PhoneInfo{
        return PhoneInfo(this.displayName ?: "UNKNOWN",
                number,
                this.severity != null,
                this.getTags(context),
                severity = this.severity,
                type = this.type,
                origin = this.origin)
    }
}
