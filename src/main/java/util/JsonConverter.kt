package util

import app.mail.helpers.Serializer
import com.squareup.moshi.Moshi

/**
 * The app's [Serializer]: Moshi with the models' generated adapters.
 */
class JsonConverter : Serializer {
    private val moshi: Moshi = Moshi.Builder().build()

    override fun <T> fromJson(type: Class<T>, json: String): T? = moshi.adapter(type).fromJson(json)

    override fun <T> toJson(type: Class<T>, value: T): String = moshi.adapter(type).toJson(value)
}
