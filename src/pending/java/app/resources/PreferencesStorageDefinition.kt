package app.resources

import com.melletix.k9.Preferences
import parameter.ParametersHolder
import preferences.PreferencesRepository
import scope.KoinScope

// Constructs PreferencesRepository by resolving Preferences from the scope.
internal val PreferencesStorageDefinition: (KoinScope, ParametersHolder) -> Any = {
    scope: KoinScope, _: ParametersHolder ->
    PreferencesRepository(
        scope.get(
            null,
            Preferences::class,
            null
        )
    )
}
