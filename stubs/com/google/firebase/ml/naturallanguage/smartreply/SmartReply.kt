/*
 * Stands in for Firebase ML natural language's smart reply (not served): it holds what its
 * component factory builds it from.
 */
package com.google.firebase.ml.naturallanguage.smartreply

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdk
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification
import smartreply.SmartReplyComponent

class FirebaseSmartReply(
    val events: zzdk,
    val generator: SmartReplyComponent,
    val languageId: FirebaseLanguageIdentification,
)
