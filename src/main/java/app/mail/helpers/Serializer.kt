package app.mail.helpers

/**
 * Turns values into JSON and back; null when the text holds JSON null.
 */
interface Serializer {
    fun <T> fromJson(type: Class<T>, json: String): T?

    fun <T> toJson(type: Class<T>, value: T): String
}
