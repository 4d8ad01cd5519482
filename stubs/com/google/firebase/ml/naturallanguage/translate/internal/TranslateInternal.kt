/*
 * Stands in for Firebase ML natural language translate (not served): the types that the app's
 * component factories (translate/components, app/translate) build, each holding what it is built from.
 */
package com.google.firebase.ml.naturallanguage.translate.internal

import android.content.Context
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdr
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzec
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzeh
import com.google.firebase.remoteconfig.RemoteConfigComponent

/** The translate settings: remote config, its defaults and the event logger. */
class zzab(val config: RemoteConfigComponent, val settings: zzb, val logger: Any?, val events: zzeh) {
    class zza(val config: RemoteConfigComponent)
    class zzb
}

/** The model downloader. */
class zze {
    class zza(
        val manager: zzdr, val context: Context, val logger: Any?, val settings: zzab,
        val events: zzeh, val files: zzec,
    )
}

/** The translator's options and its registrar of downloaders. */
class zzk {
    class zza
    class zzb(val options: zza, val downloader: zze.zza)
}

/** The translate model's manager. */
class zzr(val logger: Any?, val registrar: zzk.zzb)
