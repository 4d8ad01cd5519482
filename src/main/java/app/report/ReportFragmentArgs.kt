/*
 * Turns a navigation argument Bundle into typed report arguments. The marketerInfo and reportType
 * keys are required. emailPayload and smsPayload are optional and become null, and callPayload
 * defaults to false.
 */
package app.report

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.blocked.ui.report.model.MarketerInfo
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import java.io.Serializable

/**
 * Payloads are nullable because the screen can be opened for an email, an SMS or a call. Only the
 * two leading fields must be present.
 */
data class ReportFragmentArgs(
    val marketerInfo : MarketerInfo,
    val reportType: ReportType,
    val emailPayload: EmailPayload?,
    val smsPayload: SmsPayload?,
    val callPayload: Boolean
) : NavArgs {
    companion object {
        /**
         * Throws IllegalArgumentException when a required key is missing or holds null. For
         * example, a bundle with only marketerInfo and reportType yields null payloads and
         * callPayload false, while a bundle without reportType throws.
         */
        @JvmStatic fun fromBundle(bundle: Bundle): ReportFragmentArgs {
            // The bundle needs the app's class loader to unparcel custom Parcelable types that the
            // system loader cannot see.
            bundle.classLoader = ReportFragmentArgs::class.java.classLoader

            val marketerInfo : MarketerInfo = if (bundle.containsKey("marketerInfo")) {
                // This runtime type check lets only Parcelable or Serializable classes through;
                // Kotlin enums pass it because java.lang.Enum is Serializable.
                if (Parcelable::class.java.isAssignableFrom(MarketerInfo::class.java) || Serializable::class.java.isAssignableFrom(MarketerInfo::class.java)) {
                    // The nullable cast turns a stored null into the exception below; a value of
                    // another type throws ClassCastException instead.
                    bundle.get("marketerInfo") as MarketerInfo? ?: throw IllegalArgumentException("Argument \"marketerInfo\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(MarketerInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"marketerInfo\" is missing and does not have an android:defaultValue")
            }
            // This follows the same rules as marketerInfo: the key must be present, non-null and
            // of a Parcelable or Serializable type.
            val reportType : ReportType = if (bundle.containsKey("reportType")) {
                if (Parcelable::class.java.isAssignableFrom(ReportType::class.java) || Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
                    bundle.get("reportType") as ReportType? ?: throw IllegalArgumentException("Argument \"reportType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(ReportType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"reportType\" is missing and does not have an android:defaultValue")
            }
            // For an optional key, a present key that holds null simply gives null, and no
            // exception is thrown.
            val emailPayload : EmailPayload? = if (bundle.containsKey("emailPayload")) {
                if (Parcelable::class.java.isAssignableFrom(EmailPayload::class.java) || Serializable::class.java.isAssignableFrom(EmailPayload::class.java)) {
                    bundle.get("emailPayload") as EmailPayload?
                } else {
                    throw UnsupportedOperationException(EmailPayload::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            }
            val smsPayload : SmsPayload? = if (bundle.containsKey("smsPayload")) {
                if (Parcelable::class.java.isAssignableFrom(SmsPayload::class.java) || Serializable::class.java.isAssignableFrom(SmsPayload::class.java)) {
                    bundle.get("smsPayload") as SmsPayload?
                } else {
                    throw UnsupportedOperationException(SmsPayload::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            }
            // This is checked with containsKey so that an absent key and a stored false both give
            // false.
            val callPayload : Boolean = if (bundle.containsKey("callPayload")) {
                bundle.getBoolean("callPayload")
            } else {
                false
            }
            return ReportFragmentArgs(marketerInfo, reportType, emailPayload, smsPayload, callPayload)
        }
    }
}
