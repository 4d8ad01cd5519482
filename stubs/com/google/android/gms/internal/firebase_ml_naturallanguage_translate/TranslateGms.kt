/*
 * Stands in for Firebase ML natural language translate's internal types (not served): the context
 * holder, event logger, model files and the file status the app's factories and providers use.
 */
package com.google.android.gms.internal.firebase_ml_naturallanguage_translate

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import java.io.File

class zzdr
class zzec
class zzdm
class zzdy
class zzep

class zzed(val context: Context)

/** The event logger of the translate components. */
class zzeh(val manager: zzdr)

class zzdt {
    /** The per-feature loggers, by feature index. */
    class zzb(private val loggers: List<Any?>) {
        fun get(index: Int): Any? = loggers[index]
    }
}

/** A model file's status. */
enum class zzen { zzxl, zzxm }

/** Tells a model file's status. */
interface zzeo {
    fun zza(file: File, info: zzep): zzen
}

/** The translate components' background thread. */
class zzdl private constructor() {
    private val thread = HandlerThread("translate").apply { start() }
    val handler: Handler = Handler(thread.looper)

    companion object {
        private val instance by lazy { zzdl() }

        @JvmStatic
        fun zzdc(): zzdl = instance
    }
}
