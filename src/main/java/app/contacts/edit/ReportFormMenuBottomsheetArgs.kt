/*
 * Holds the arguments of the report form menu bottom sheet and converts them to and from a Bundle.
 * The marketer info is required and the email payload is optional. fromBundle rejects a missing or
 * null marketer info and treats an absent email payload as null.
 */
package app.contacts.edit

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.blocked.ui.report.model.MarketerInfo
import com.privatia.shield.core.domain.model.EmailPayload
import androidx.navigation.NavArgs
import java.io.Serializable

data class ReportFormMenuBottomsheetArgs(
    val marketerInfo: MarketerInfo,
    val emailPayload: EmailPayload? = null,
) : NavArgs {
    @Suppress("DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportFormMenuBottomsheetArgs {
            // Set first so that the Bundle can rebuild this module's Parcelable or Serializable
            // classes when it is read.
            bundle.classLoader = ReportFormMenuBottomsheetArgs::class.java.classLoader
            val __marketerInfo: MarketerInfo?
            if (bundle.containsKey("marketerInfo")) {
                if (Parcelable::class.java.isAssignableFrom(MarketerInfo::class.java) ||
                    Serializable::class.java.isAssignableFrom(MarketerInfo::class.java)
                ) {
                    // The key is present but may hold null, which is refused for this required
                    // value.
                    __marketerInfo = bundle.get("marketerInfo") as MarketerInfo?
                    if (__marketerInfo == null) {
                        throw IllegalArgumentException("Argument \"marketerInfo\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(
                        MarketerInfo::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
            } else {
                // No default exists, so a missing key is an error rather than a fallback.
                throw IllegalArgumentException("Required argument \"marketerInfo\" is missing and does not have an android:defaultValue")
            }
            val __emailPayload: EmailPayload?
            if (bundle.containsKey("emailPayload")) {
                if (Parcelable::class.java.isAssignableFrom(EmailPayload::class.java) ||
                    Serializable::class.java.isAssignableFrom(EmailPayload::class.java)
                ) {
                    // Unlike marketerInfo, a stored null is accepted here.
                    __emailPayload = bundle.get("emailPayload") as EmailPayload?
                } else {
                    throw UnsupportedOperationException(
                        EmailPayload::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
            } else {
                __emailPayload = null
            }
            return ReportFormMenuBottomsheetArgs(__marketerInfo, __emailPayload)
        }
    }

    /**
     * Writes both values with putParcelable; a null email payload is stored as a null entry under
     * its key.
     */
    fun toBundle() = Bundle().apply {
        putParcelable("marketerInfo", marketerInfo as Parcelable)
        putParcelable("emailPayload", emailPayload as Parcelable?)
    }
}
