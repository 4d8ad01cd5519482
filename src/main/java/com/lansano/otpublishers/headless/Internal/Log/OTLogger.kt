package com.lansano.otpublishers.headless.Internal.Log

import android.util.Log

/** The consent SDK's log: writes at the given android.util.Log priority. */
object OTLogger {
    @JvmStatic
    fun log(priority: Int, tag: String, message: String) {
        Log.println(priority, tag, message)
    }
}
