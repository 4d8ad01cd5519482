/*
 * Registers a Koin module that builds a new EmailRequestSentComponent on each request and resolves
 * all five constructor dependencies from the container.
 */
package app.di.modules

import org.koin.dsl.module

object DiModules {

    val appModule = module {
        factory {
            EmailRequestSentComponent(
                localStoreProvider = get(),
                messagingController = get(),
                backendManager = get(),
                localKeyStoreManager = get(),
                preferences = get(),
            )
        }
    }
}
