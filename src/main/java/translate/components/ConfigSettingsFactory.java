/*
 * Shared Firebase ComponentFactory that builds a new zzab.zza around the RemoteConfigComponent
 * taken from the container. Each create call depends on the container supplying that component.
 */
package translate.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.translate.internal.zzab;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class ConfigSettingsFactory implements ComponentFactory {
    public static final ConfigSettingsFactory INSTANCE = new ConfigSettingsFactory();

    @Override
    public final Object create(ComponentContainer componentContainer) {
        return new zzab.zza(componentContainer.get(RemoteConfigComponent.class));
    }
}
