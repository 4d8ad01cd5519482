package app.resources

import app.selection.StorageRepository
import parameter.ParametersHolder
import scope.KoinScope

// Single definition that creates the StorageRepository.
internal val ServiceProviderDefinition: (KoinScope, ParametersHolder) -> Any = {
    _: KoinScope, _: ParametersHolder -> StorageRepository()
}
