package xyz.fenvaria.messenger.shared.util

import android.os.Build

/** Which Android release the phone runs. */
object AndroidVersionUtil {
    val isAndroidO: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    val isAndroidQ: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
