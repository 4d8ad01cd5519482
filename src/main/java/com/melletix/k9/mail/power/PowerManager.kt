/*
 * Declares a source of wake locks, each created for a tag.
 */
package com.melletix.k9.mail.power

interface PowerManager {
    fun newWakeLock(tag: String): WakeLock
}
