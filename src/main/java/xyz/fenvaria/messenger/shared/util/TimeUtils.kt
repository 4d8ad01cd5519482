package xyz.fenvaria.messenger.shared.util

object TimeUtils {
    val now: Long
        get() = System.currentTimeMillis()
}
