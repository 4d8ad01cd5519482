/*
 * Builds a label for an activity from its class name and hash code.
 */
package app.activity

import androidx.activity.ComponentActivity
import app.cache.javaClassName

/**
 * The hash is inserted as a decimal Int through the string template, so the result reads as the
 * javaClassName() output, an "@", then a decimal number.
 */
fun ComponentActivity.identify(): String =
    "${this::class.javaClassName()}@${hashCode()}"
