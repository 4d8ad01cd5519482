package app.mail.helpers

import qg.w_2

class JsonHelper: Serializer {
    /**
     * Built on the first conversion and shared afterwards. Kotlin's default lazy initializes it
     * only once, even across threads.
     */
    private val moshiLazy = lazy {
        w_2(w_2.a_2())
    }

    override fun fromJson2(targetClass: Class<*>, target: String): Any? {
        return moshiLazy.value.a(targetClass).fromJson(target)
    }

    override fun toJson2(targetClass: Class<*>, o: Any?): String {
        return moshiLazy.value.a(targetClass).toJson(o)
    }
}
