/*
 * Stands in for Firebase remote config's component (not served): one config a namespace, holding
 * its defaults in memory; a fetch has no server here and leaves the defaults in force.
 */
package com.google.firebase.remoteconfig

class RemoteConfigComponent {
    private val configs = HashMap<String, FirebaseRemoteConfig>()

    @Synchronized
    fun get(namespace: String): FirebaseRemoteConfig = configs.getOrPut(namespace) { FirebaseRemoteConfig() }
}
