/*
 * Shared ComponentFactory that builds a zze.zza from six container values, passed in this order:
 * zzdr, the Context, the result of get(3) on zzdt.zzb, zzab, zzeh and zzec. All of them are
 * resolved eagerly during create. zzab and zzeh are the types that TranslateConfigFactory and
 * CoreComponentFactory produce, so this factory sits downstream of both.
 */
package translate.components;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdr;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdt;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzec;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzeh;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.translate.internal.zzab;
import com.google.firebase.ml.naturallanguage.translate.internal.zze;

public final class TranslateDownloaderFactory implements ComponentFactory {
    public static final TranslateDownloaderFactory INSTANCE = new TranslateDownloaderFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zze.zza(componentContainer.get(zzdr.class), componentContainer.get(Context.class), componentContainer.get(zzdt.zzb.class).get(3), componentContainer.get(zzab.class), componentContainer.get(zzeh.class), componentContainer.get(zzec.class));
    }
}
