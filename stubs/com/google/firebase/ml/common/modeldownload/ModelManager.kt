/*
 * Stands in for Firebase ML's model manager (not served): it keeps the remote model registrations
 * the components hand it, by model class.
 */
package com.google.firebase.ml.common.modeldownload

import com.google.firebase.inject.Provider

class FirebaseModelManager(registrations: Set<RemoteModelManagerRegistration>) {
    private val managers = registrations.associate { it.modelClass to it.manager }

    /** The manager registered for a model class, or null. */
    fun managerFor(modelClass: Class<*>): Any? = managers[modelClass]?.get()

    class RemoteModelManagerRegistration(val modelClass: Class<*>, val manager: Provider<out Any?>)
}
