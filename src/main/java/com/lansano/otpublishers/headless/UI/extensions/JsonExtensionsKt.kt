package com.lansano.otpublishers.headless.UI.extensions

import org.json.JSONObject

/**
 * Extension methods so that code like this:
 * ```
 * try {
 *    return jsonObject.getString(key)
 * } catch (e: JSONException) {
 *    return default
 * }
 * ```
 * can become
 * ```
 * return jsonObject.getStringOrDefault(key, default)
 * ```
 */

@Suppress("SwallowedException", "TooGenericExceptionCaught")
internal fun JSONObject.getStringOrNull(key: String): String? = try {
    // Any exception, including a missing key, yields null.
    this.getString(key)
} catch (e: Exception) {
    null
}

@Suppress("SwallowedException", "TooGenericExceptionCaught")
internal fun JSONObject?.getBooleanOrFalse(key: String): Boolean = try {
    // A null receiver, a missing key or a non-boolean value all give false.
    this?.getBoolean(key) ?: false
} catch (e: Exception) {
    false
}

@Suppress("SwallowedException", "TooGenericExceptionCaught")
internal fun JSONObject?.getStringOrDefault(key: String, default: String): String =
    (try {
        this?.getString(key)
    } catch (e: Exception) {
        default
    }) ?: default
