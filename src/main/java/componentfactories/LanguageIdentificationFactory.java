/*
 * Firebase component factory that builds FirebaseLanguageIdentification.zza from four dependencies
 * taken from the component container: the Context, an entry obtained through zzdm.zza's get(3), a
 * zzdu and a zzdj.
 */
package componentfactories;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdj;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdm;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdu;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;

public final class LanguageIdentificationFactory implements ComponentFactory {

    public static final LanguageIdentificationFactory instance = new LanguageIdentificationFactory();

    @Override
    public final Object create(ComponentContainer container) {
        // All four are fetched with get at creation time, unlike NaturalLanguageComponentFactory,
        // which passes providers.
        return new FirebaseLanguageIdentification.zza(container.get(Context.class), container.get(zzdm.zza.class).get(3), container.get(zzdu.class), container.get(zzdj.class));
    }
}
