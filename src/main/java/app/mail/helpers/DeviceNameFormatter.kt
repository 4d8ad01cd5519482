/*
 * Builds a display name for the device from the manufacturer plus either the user-set device name
 * (API 25 and up) or the build model. The manufacturer's first letter is capitalized in the given
 * locale, and DeviceNameFormatter exposes the same function as an object member.
 */
package app.mail.helpers

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale

fun getDeviceName(context: Context, locale: Locale): String? {
    val manufacturer = Build.MANUFACTURER
    val model = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        // A thrown exception or a null setting both fall back to Build.MODEL.
        try {
            Settings.Global.getString(context.contentResolver, "device_name")
        } catch (exception: Exception) {
            null
        }
    } else {
        null
    }) ?: Build.MODEL

    // The manufacturer is prefixed only when it is non-empty and the model does not already start
    // with it. Otherwise the model alone is returned, which may be null.
    return if (manufacturer?.isNotEmpty() == true && (model == null || !model.startsWith(manufacturer, false))) {
        // Example: manufacturer "samsung" with model "SM-X" gives "Samsung SM-X", but with model
        // "samsung X" only the model is returned.
        val formatted = manufacturer.firstOrNull()?.let { firstChar ->
            StringBuilder().apply {
                append(
                    if (firstChar.isLowerCase()) {
                        // If uppercasing in the locale yields several characters, the first stays
                        // upper and the rest are lowercased, except for 'ŉ', whose expansion is
                        // kept whole.
                        firstChar.toString().uppercase(locale).let { uppercased ->
                            if (uppercased.length > 1) {
                                if (firstChar != 'ŉ') {
                                    uppercased[0] + uppercased.substring(1).lowercase()
                                } else {
                                    uppercased
                                }
                            } else {
                                // When the locale uppercase matches the root uppercase, the
                                // titlecase form is used instead.
                                if (uppercased == firstChar.toString().uppercase()) {
                                    firstChar.titlecase()
                                } else {
                                    uppercased
                                }
                            }
                        }
                    } else {
                        firstChar.toString()
                    }
                )
                append(manufacturer.substring(1))
            }.toString()
        } ?: manufacturer

        "$formatted $model"
    } else {
        model
    }
}

object DeviceNameFormatter {
    fun getDeviceName(context: Context, locale: Locale): String? = app.mail.helpers.getDeviceName(context, locale)
}
