/*
 * Lets callers name the target type as a reified type argument instead of passing a Class.
 */
package serialization

import app.mail.helpers.Serializer

inline fun <reified T> Serializer.fromJson(json: String): T? = fromJson(T::class.java, json)

inline fun <reified T> Serializer.toJson(value: T): String = toJson(T::class.java, value)
