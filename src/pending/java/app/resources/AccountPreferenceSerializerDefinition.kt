package app.resources

import com.melletix.k9.AccountPreferenceSerializer
import com.melletix.k9.CoreResourceProvider
import com.melletix.k9.ServerSettingsSerializer
import com.melletix.k9.mailstore.StorageManager
import parameter.ParametersHolder
import scope.KoinScope

// Single definition that builds AccountPreferenceSerializer from the dependencies resolved in the scope.
internal val AccountPreferenceSerializerDefinition: (KoinScope, ParametersHolder) -> Any = {
        scope: KoinScope, _: ParametersHolder ->
    AccountPreferenceSerializer(
        scope.get(null, StorageManager::class, null),
        scope.get(null, CoreResourceProvider::class, null),
        scope.get(null, ServerSettingsSerializer::class, null)
    )
}
