/*
 * Stands in for Firebase ML natural language translate's public types (not served): the remote
 * model and the translator map the component factories build.
 */
package com.google.firebase.ml.naturallanguage.translate

import android.content.Context
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdm
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdy
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzeh
import com.google.firebase.inject.Provider
import com.google.firebase.ml.naturallanguage.translate.internal.zzab
import com.google.firebase.ml.naturallanguage.translate.internal.zzk

/** A downloadable translate model, named by its language. */
data class FirebaseTranslateRemoteModel(val language: String)

class FirebaseTranslator {
    /** One translator a language pair, built on first use from the registrar it is given. */
    class InstanceMap(
        val context: Context, val registrar: Provider<zzk.zzb>, val logger: Any?, val tasks: zzdm,
        val loader: zzdy, val events: zzeh, val settings: zzab,
    )
}
