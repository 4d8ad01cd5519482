/*
 * Stands in for Firebase ML natural language's helpers (not served) that the app's JNI predictor
 * calls: a null check and the suppressed-error record of try-with-resources.
 */
package com.google.android.gms.internal.firebase_ml_naturallanguage

object zzo {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()
}

object zzal {
    @JvmStatic
    fun zza(error: Throwable, suppressed: Throwable) {
        if (error !== suppressed) error.addSuppressed(suppressed)
    }
}
