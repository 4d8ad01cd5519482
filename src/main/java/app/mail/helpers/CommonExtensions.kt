/*
 * Small helpers: enum lookup by exact constant name, resource lookups where id 0 means no
 * resource, and e-mail checks against the Android address pattern.
 */
package app.mail.helpers

import android.content.Context
import android.util.Patterns
import kotlin.reflect.KClass
import org.json.JSONException

fun <T : Enum<*>> KClass<T>.parseEnum(str: String): T {
    // An unknown name throws JSONException instead of returning null.
    return java.enumConstants?.find { it.name == str } ?: throw JSONException("Unsupported value: $str")
}

fun getColorOrNull(colorRes: Int, context: Context): Int? {
    return if (colorRes != 0) context.getColor(colorRes) else null
}

fun getStringOrNull(stringRes: Int, context: Context): String? {
    return if (stringRes != 0) context.getString(stringRes) else null
}

fun isValidEmail(target: String): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(target).matches()
}
