package app.analytics

import android.hardware.SensorManager
import app.fensatix.FensaTix
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object AppEventState {
    private var installId: String? = null
    var sensorManager: SensorManager? = null
    var sensorListener: SensorListener? = null

    @Volatile
    var initialized = false

    val sensorHelper = EditProfileBottomsheetBindingBase()
    val firstRun = AtomicBoolean(true)

    val enabled = AtomicBoolean(false)

    @JvmStatic
    fun getInstallId(): String? {
        // While FensaTix tracks this class, callers get null and no ID is generated.
        if (FensaTix.isTracked(AppEventState::class.java)) {
            return null
        }
        try {
            // Generated lazily on first call, then reused; it is held only in memory.
            if (null == installId) {
                installId = UUID.randomUUID().toString()
            }
            return installId as String
        } catch (e: Throwable) {
            // Any failure is reported to FensaTix and turned into a null result.
            FensaTix.reportCrash(AppEventState::class.java, e)
            return null
        }
    }
}
