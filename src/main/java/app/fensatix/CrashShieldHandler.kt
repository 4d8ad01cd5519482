package app.fensatix

import app.email.FeatureAnalysis
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

/**
 * Records objects whose calls failed and, when reporting is allowed, reports the failure.
 */
object CrashShieldHandler {

    @JvmField
    var enabled: Boolean = false

    /** Objects passed to [reportCrash], held weakly. */
    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap())

    /**
     * Tracks [o] and, when reporting is allowed, analyzes [e] and saves a crash report for it.
     */
    @JvmStatic
    fun reportCrash(o: Any, e: Throwable?) {
        // When disabled, nothing is tracked and nothing is sent.
        if (!enabled) return

        // This runs before the settings check, so isTracked is true for every failure seen while
        // enabled, whether reported or not.
        trackedObjects.add(o)

        // Loads AppInstance before the settings check.
        FacebookSdk

        if (!FacebookSdk.getAutoLogAppEventsEnabled()) return

        FeatureAnalysis.analyzeStackTraceFeatures(e)

        InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
    }

    @JvmStatic
    fun isTracked(o: Any): Boolean {
        return trackedObjects.contains(o)
    }
}
