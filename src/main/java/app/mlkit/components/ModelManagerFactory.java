/*
 * Firebase component factory that builds a FirebaseModelManager from every registered remote model
 * manager registration.
 */
package app.mlkit.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;

import java.util.Set;

public final class ModelManagerFactory implements ComponentFactory {

    public static final ModelManagerFactory instance = new ModelManagerFactory();

    @Override
    public final Object create(ComponentContainer container) {
        // setOf gathers all RemoteModelManagerRegistration components at once, so the manager
        // receives the whole set rather than one entry.
        Set registrations = container.setOf(FirebaseModelManager.RemoteModelManagerRegistration.class);
        return new FirebaseModelManager(registrations);
    }
}
