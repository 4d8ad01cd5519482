/*
 * Stands in for Firebase ML natural language's language identification and smart reply (not
 * served): each holds what its component factory builds it from.
 */
package com.google.firebase.ml.naturallanguage.languageid

import android.content.Context
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdj
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdu

class FirebaseLanguageIdentification internal constructor(val options: zza) {
    /** The identifier's options; it builds the one identifier. */
    class zza(val context: Context, val logger: Any?, val loader: zzdu, val events: zzdj) {
        private val identification by lazy { FirebaseLanguageIdentification(this) }

        fun zzea(): FirebaseLanguageIdentification = identification
    }
}
