/*
 * Shared ComponentFactory that combines a zzk.zza and a zze.zza from the container into a new
 * zzk.zzb. Those are the types that OptionsBuilderFactory and TranslateDownloaderFactory create.
 */
package translate.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.translate.internal.zze;
import com.google.firebase.ml.naturallanguage.translate.internal.zzk;

public final class TranslateRegistrarFactory implements ComponentFactory {
    public static final TranslateRegistrarFactory INSTANCE = new TranslateRegistrarFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzk.zzb(componentContainer.get(zzk.zza.class), componentContainer.get(zze.zza.class));
    }
}
