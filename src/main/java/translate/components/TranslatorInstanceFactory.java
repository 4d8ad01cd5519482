/*
 * Shared ComponentFactory that builds the FirebaseTranslator.InstanceMap from seven container
 * entries: the Context, a Provider of zzk.zzb, the result of get(3) on zzdt.zzb, zzdm, zzdy, zzeh
 * and zzab. Only zzk.zzb goes through getProvider, so it is resolved later, when the map asks for
 * it. Every other argument is resolved immediately during create.
 */
package translate.components;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdm;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdt;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdy;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzeh;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;
import com.google.firebase.ml.naturallanguage.translate.internal.zzab;
import com.google.firebase.ml.naturallanguage.translate.internal.zzk;

public final class TranslatorInstanceFactory implements ComponentFactory {
    public static final TranslatorInstanceFactory INSTANCE = new TranslatorInstanceFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new FirebaseTranslator.InstanceMap(componentContainer.get(Context.class), componentContainer.getProvider(zzk.zzb.class), componentContainer.get(zzdt.zzb.class).get(3), componentContainer.get(zzdm.class), componentContainer.get(zzdy.class), componentContainer.get(zzeh.class), componentContainer.get(zzab.class));
    }
}
