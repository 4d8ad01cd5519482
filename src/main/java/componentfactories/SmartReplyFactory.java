/*
 * Firebase component factory that builds FirebaseSmartReply from a zzdk, a SmartReplyComponent and
 * the value of zzea() on the language identification zza, all read from the component container.
 */
package componentfactories;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdk;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;
import com.google.firebase.ml.naturallanguage.smartreply.FirebaseSmartReply;

import smartreply.SmartReplyComponent;

public final class SmartReplyFactory implements ComponentFactory {

    public static final SmartReplyFactory instance = new SmartReplyFactory();

    @Override
    public final Object create(ComponentContainer container) {
        zzdk internalComponent = container.get(zzdk.class);
        // zzea() runs here, once per create, and only its result reaches FirebaseSmartReply.
        return new FirebaseSmartReply(internalComponent, container.get(SmartReplyComponent.class), container.get(FirebaseLanguageIdentification.zza.class).zzea());
    }
}
