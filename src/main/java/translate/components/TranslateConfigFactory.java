/*
 * Shared ComponentFactory that builds a zzab from four container values, in this order: the
 * RemoteConfigComponent, a zzab.zzb, the object returned by get(3) on zzdt.zzb, and a zzeh. Each
 * create call resolves all four, so the container must supply every one.
 */
package translate.components;

import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdt;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzeh;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.translate.internal.zzab;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class TranslateConfigFactory implements ComponentFactory {
    public static final TranslateConfigFactory INSTANCE = new TranslateConfigFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzab(componentContainer.get(RemoteConfigComponent.class), componentContainer.get(zzab.zzb.class), componentContainer.get(zzdt.zzb.class).get(3), componentContainer.get(zzeh.class));
    }
}
