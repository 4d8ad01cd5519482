/*
 * Firebase component factory that builds FirebaseNaturalLanguage from container providers for the
 * smart reply component, the language identification zza and the translator's InstanceMap.
 */
package componentfactories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;
import com.google.firebase.ml.naturallanguage.smartreply.FirebaseSmartReply;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;

public final class NaturalLanguageComponentFactory implements ComponentFactory {
    public static final NaturalLanguageComponentFactory instance = new NaturalLanguageComponentFactory();

    @Override
    public final Object create(ComponentContainer container) {
        // getProvider passes deferred handles rather than instances, so none of the three is built
        // by this create call.
        return new FirebaseNaturalLanguage(container.getProvider(FirebaseSmartReply.class), container.getProvider(FirebaseLanguageIdentification.zza.class), container.getProvider(FirebaseTranslator.InstanceMap.class));
    }
}
