/*
 * Converts objects to and from JSON with one Moshi instance built on first use; each call asks it
 * for an adapter for the given class.
 */
package app.mail.helpers

import com.squareup.moshi.Moshi

class JsonHelper: Serializer {
    private val moshiLazy = lazy {
        Moshi.Builder().build()
    }

    override fun <T> fromJson(targetClass: Class<T>, target: String): T? {
        return moshiLazy.value.adapter(targetClass).fromJson(target)
    }

    override fun <T> toJson(targetClass: Class<T>, o: T): String {
        return moshiLazy.value.adapter(targetClass).toJson(o)
    }
}
