/*
 * Shared ComponentFactory that builds a zzr from the result of get(3) on the container's zzdt.zzb
 * and from the zzk.zzb instance. zzr is the type that RemoteModelRegistrationFactory requests
 * lazily through a provider.
 */
package translate.components;

import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdt;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.translate.internal.zzk;
import com.google.firebase.ml.naturallanguage.translate.internal.zzr;

public final class TranslatorComponentFactory implements ComponentFactory {
    public static final TranslatorComponentFactory INSTANCE = new TranslatorComponentFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzr(componentContainer.get(zzdt.zzb.class).get(3), componentContainer.get(zzk.zzb.class));
    }
}
