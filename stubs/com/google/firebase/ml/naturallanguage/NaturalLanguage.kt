/*
 * Stands in for Firebase ML natural language (not served): smart reply, language identification
 * and the component types that the app's factories (componentfactories, app/mlkit) build.
 */
package com.google.firebase.ml.naturallanguage

import com.google.firebase.inject.Provider
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification
import com.google.firebase.ml.naturallanguage.smartreply.FirebaseSmartReply
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator

/** The entry point: each feature is built when first asked for. */
class FirebaseNaturalLanguage(
    private val smartReply: Provider<FirebaseSmartReply>,
    private val languageId: Provider<FirebaseLanguageIdentification.zza>,
    private val translators: Provider<FirebaseTranslator.InstanceMap>,
) {
    fun getSmartReply(): FirebaseSmartReply = smartReply.get()
    fun getLanguageIdentification(): FirebaseLanguageIdentification = languageId.get().zzea()
    fun getTranslators(): FirebaseTranslator.InstanceMap = translators.get()
}
