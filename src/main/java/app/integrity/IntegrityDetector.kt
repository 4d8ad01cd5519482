package app.integrity

import app.fensatix.CrashShieldHandler
import java.util.Arrays
import com.facebook.appevents.ml.ModelManager

/**
 * A detector used to detect integrity
 *
 */
object IntegrityDetector {
    var initialized = false
    var disabled = false

    /**
     * detect [input]'s integrity
     *
     * @param input the text to be checked
     * @return Boolean true if the model labels the input as anything other than "none", false otherwise
     */
    fun checkIntegrity(input: String): Boolean {
        // Returns false before any prediction is attempted.
        if (CrashShieldHandler.isTracked(this)) return false

        val tracked = try {
            CrashShieldHandler.isTracked(this)
        } catch (e: Throwable) {
            CrashShieldHandler.reportCrash(this, e)
            return false
        }

        var label: String? = null
        if (!tracked) {
            try {
                // The model receives 30 zero-valued features; only the input text varies between
                // calls.
                val features = FloatArray(30)
                Arrays.fill(features, 0.0f)
                // A null result or a null first label is treated as "none".
                val result = ModelManager.predict(ModelManager.Task.MTML_INTEGRITY_DETECT, arrayOf(features), arrayOf(input))
                // if the result string is not "none", then the data is not valid
                label = if (result != null) result[0] ?: "none" else "none"
            } catch (e: Throwable) {
                try {
                    CrashShieldHandler.reportCrash(this, e)
                    return false
                }catch (ex : Throwable){
                    CrashShieldHandler.reportCrash(this, ex)
                    return false
                }
            }
        }
        // Any label other than exactly "none" makes this return true.
        return try {
            "none" != label
        }catch (e : Throwable){
            CrashShieldHandler.reportCrash(this, e)
            false
        }

    }
}
