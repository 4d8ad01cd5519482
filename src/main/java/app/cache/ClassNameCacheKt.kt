/*
 * Caches each class's Java name in a shared map, so later calls for that class return the stored
 * string.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

@JvmField
val classNameCache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.javaClassName(): String =
    classNameCache[this] ?: java.name.also { classNameCache[this] = it }
