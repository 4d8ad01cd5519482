/*
 * Shared ComponentFactory that builds a FirebaseModelManager.RemoteModelManagerRegistration for
 * FirebaseTranslateRemoteModel. It passes a Provider of zzr rather than an instance, so zzr is
 * resolved only when the registration asks the provider for it.
 */
package translate.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;
import com.google.firebase.ml.naturallanguage.translate.internal.zzr;

public final class RemoteModelRegistrationFactory implements ComponentFactory {
    public static final RemoteModelRegistrationFactory INSTANCE = new RemoteModelRegistrationFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new FirebaseModelManager.RemoteModelManagerRegistration(FirebaseTranslateRemoteModel.class, componentContainer.getProvider(zzr.class));
    }
}
