/*
 * Shared ComponentFactory that wraps the container's Android Context in a new zzed on every create
 * call. The container therefore has to provide a Context.
 */
package translate.components;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage_translate.zzed;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ContextComponentFactory implements ComponentFactory {
    public static final ContextComponentFactory INSTANCE = new ContextComponentFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzed(componentContainer.get(Context.class));
    }
}
