/*
 * Firebase component factory whose create builds a zzdz from the Context obtained from the
 * component container.
 */
package componentfactories;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdz;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ContextComponentFactory implements ComponentFactory {
    /**
     * Holds no state, so this one instance can serve every create call.
     */
    public static final ContextComponentFactory instance = new ContextComponentFactory();

    @Override
    public final Object create(ComponentContainer container) {
        return new zzdz(container.get(Context.class));
    }
}
