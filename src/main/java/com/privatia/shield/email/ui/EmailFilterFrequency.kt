/*
 * Fixed filtering intervals that convert to milliseconds or minutes; fromMillis turns a stored
 * millisecond value back into an interval.
 */
package com.privatia.shield.email.ui

enum class EmailFilterFrequency {
    MIN_15,
    MIN_30,
    HOURLY,
    DAILY;

    fun toMillis() = when (this) {
        MIN_15 -> 1000 * 60 * 15L
        MIN_30 -> 1000 * 60 * 30L
        HOURLY -> 1000 * 60 * 60L
        DAILY -> 1000 * 60 * 60 * 24L
    }

    fun toMinutes() = when (this) {
        MIN_15 -> 15
        MIN_30 -> 30
        HOURLY -> 60
        DAILY -> 60 * 24
    }

    companion object {
        /**
         * Null and unmatched values give MIN_15: 3600000 gives HOURLY, while 1000 gives MIN_15.
         */
        fun fromMillis(value: Long?) = when (value) {
            null, MIN_15.toMillis() -> MIN_15
            MIN_30.toMillis() -> MIN_30
            HOURLY.toMillis() -> HOURLY
            DAILY.toMillis() -> DAILY
            else -> MIN_15
        }
    }
}
