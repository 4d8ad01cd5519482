package com.lansano.otpublishers.headless.UI.extensions

import androidx.lifecycle.o0_2

/**
 * Throws IllegalStateException with this message when value is null.
 */
internal fun <T : Any> o0_2<T?>.getNonNullValue(): T {
    return checkNotNull(value) {
        "LiveData does not have any value"
    }
}
