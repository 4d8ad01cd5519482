/*
 * Reads the current value once, throwing IllegalStateException when it is null.
 */
package com.lansano.otpublishers.headless.UI.extensions

import androidx.lifecycle.LiveData

internal fun <T : Any> LiveData<T?>.getNonNullValue(): T {
    return checkNotNull(value) {
        "LiveData does not have any value"
    }
}
