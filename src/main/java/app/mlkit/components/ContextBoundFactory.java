/*
 * Firebase component factory that builds a zzrd from the Context held by the container. It has no
 * state, so the shared instance can serve every registration.
 */
package app.mlkit.components;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml.zzrd;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ContextBoundFactory implements ComponentFactory {

    public static final ContextBoundFactory instance = new ContextBoundFactory();

    @Override
    public final Object create(ComponentContainer container) {
       return new zzrd(container.get(Context.class));
    }
}
