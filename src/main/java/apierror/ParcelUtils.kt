/*
 * Stateless string-building helpers, plus a reader that turns a binder held in a Parcel into a
 * RemoteInterface.
 */
package apierror

import android.os.Parcel
import binder.RemoteInterface

object ParcelUtils {

    /**
     * Capacity only presizes the buffer; the result equals text.
     */
    fun appendWithCapacity(capacity: Int, text: String, message: String): String {
        return StringBuilder(capacity)
            .append(text)
            .toString()
    }

    /**
     * Example: ("a", 1, "-", 2) gives "a1-2".
     */
    fun concatMixed(text: String, number: Int, sep: String, suffix: Int): String {
        return StringBuilder(text)
            .append(number)
            .append(sep)
            .append(suffix)
            .toString()
    }

    /**
     * Returns the builder so callers can keep appending.
     */
    fun appendPair(first: String, second: String): StringBuilder {
        return StringBuilder().append(first).append(second)
    }

    fun readBinderInterface(parcel: Parcel): RemoteInterface {
        val result = RemoteInterface.Stub.asInterface(parcel.readStrongBinder())
        // Recycled after reading, so callers must not use the parcel afterward.
        parcel.recycle()
        return result
    }
}
