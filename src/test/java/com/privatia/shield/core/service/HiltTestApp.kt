package com.privatia.shield.core.service

import android.app.Application
import android.app.Service
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application's component as Hilt's managers reach it (app/di is not in yet): services get
 * [serviceInjector] as their service component, receivers' entry points get [singleton].
 */
class HiltTestApp : Application(), GeneratedComponentManager<Any> {
    var serviceInjector: ServiceComponent? = null
    var singleton: GeneratedComponent? = null

    override fun generatedComponent(): Any = singleton ?: object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint {
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            override fun service(service: Service) = this
            override fun build() = serviceInjector!!
        }
    }
}
