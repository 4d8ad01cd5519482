package com.melletix.k9.mail.power

/**
 * Keeps the device awake while mail work runs.
 */
interface WakeLock
