/*
 * Shared ComponentFactory that returns a new zzk.zza on each create call. It reads nothing from
 * the container, so it has no dependencies.
 */
package translate.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.translate.internal.zzk;

public final class OptionsBuilderFactory implements ComponentFactory {
    public static final OptionsBuilderFactory INSTANCE = new OptionsBuilderFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzk.zza();
    }
}
