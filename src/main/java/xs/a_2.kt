package xs

import logging.AppLogger

/** The app's logger under the obfuscated name ContactsFragment calls it by: `a_2.a.k` debug, `a_2.a.m` warning;
 * CallLogViewModel's `a_2.a.d` debug. */
object a_2 {
    object a {
        fun k(message: String?) = AppLogger.d(message)
        fun m(message: String?) = AppLogger.w(message)
        fun d(message: String?) = AppLogger.d(message)
    }
}
