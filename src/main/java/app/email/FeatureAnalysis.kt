/*
 * Turns a throwable into feature shutdowns: the class of each stack frame is mapped to an SDK
 * feature, every known feature is disabled, and the features' names are saved as a JSON report
 * when app-event auto-logging is on.
 */
package app.email

import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentData
import org.json.JSONArray
import kotlin.concurrent.thread

object FeatureAnalysis {
    @JvmField
    var enabled = false

    @JvmStatic
    fun analyzeStackTraceFeatures(e: Throwable?) {
        // This flag is false by default, so nothing is disabled until a caller sets it.
        if (!enabled) {
            return
        }
        if (e == null) {
            return
        }
        // Using a set means a feature seen in several frames is reported only once.
        val featureNames = HashSet<String>()
        for (frame in e.stackTrace) {
            val feature = FeatureManager.getFeature(frame.className)
            if (feature !== FeatureManager.Feature.Unknown) {
                FeatureManager.disableFeature(feature)
                featureNames.add(feature.toString())
            }
        }
        val isAnalysisEnabled = FacebookSdk.getAutoLogAppEventsEnabled()
        // Disabling has already happened by now, so features stay disabled even when no report is
        // saved.
        if (!isAnalysisEnabled || featureNames.isEmpty()) {
            return
        }
        val result = JSONArray(featureNames)
        // Builds an analysis report named after the current timestamp and stores it.
        InstrumentData.Builder.build(result).save()
    }

    @JvmStatic
    fun runOnNamedThread(name: String?, block: () -> Unit) {
        thread(name = name, block = block)
    }
}
