/*
 * Shared ComponentFactory that builds a new zzeh from the zzdr instance in the container. zzdr is
 * resolved before construction, so creation depends on its presence.
 */
package translate.components;

import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzdr;
import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzeh;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class CoreComponentFactory implements ComponentFactory {
    public static final CoreComponentFactory INSTANCE = new CoreComponentFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzeh(componentContainer.get(zzdr.class));
    }
}
