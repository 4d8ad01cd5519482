/*
 * Stands in for Firebase remote config (not served): defaults and activated values in memory; a
 * fetch has no server to reach here and fails, so the defaults stay in force.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseNetworkException

class FirebaseRemoteConfig {
    private val defaults = HashMap<String, String>()
    private val fetched = HashMap<String, String>()
    private val active = HashMap<String, String>()

    @Synchronized
    fun setDefaultsAsync(values: Map<String, Any?>): Task<Void?> {
        defaults.clear()
        values.forEach { (key, value) -> if (value != null) defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> =
        Tasks.forException(FirebaseNetworkException("no remote config server"))

    /** Makes the last fetched values active; true when there were any. */
    @Synchronized
    fun activate(): Task<Boolean> {
        val changed = fetched.isNotEmpty()
        active.putAll(fetched)
        fetched.clear()
        return Tasks.forResult(changed)
    }

    @Synchronized
    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""
}
