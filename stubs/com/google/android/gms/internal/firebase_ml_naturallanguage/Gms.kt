/*
 * Stands in for Firebase ML natural language's internal types (not served) that the app's
 * component factories take from their container.
 */
package com.google.android.gms.internal.firebase_ml_naturallanguage

import android.content.Context

class zzdj
class zzdk
class zzdu
class zzdz(val context: Context)

class zzdm {
    /** The per-feature loggers, by feature index. */
    class zza(private val loggers: List<Any?>) {
        fun get(index: Int): Any? = loggers[index]
    }
}
