package com.privatia.shield.onboarding

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import javax.inject.Provider

/**
 * A test application that owns Hilt components, standing in for the app's graph (app/di, part F)
 * while it is not in: one proxy serves as every component and builder the screens' Hilt bases
 * ask for, implements the screens' injector interfaces, and builds the view models it is given.
 */
class HiltTestApp : Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = component

    companion object {
        var viewModels: Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = emptyMap()
        /** Sets a screen's injected members, by the injector method's name. */
        var injections: Map<String, (Any) -> Unit> = emptyMap()
        private val injectors = listOf(
            app.onboarding.OnboardingActivityComponent::class.java, app.navigation.LoginComponent::class.java,
            app.navigation.NotLoggedInComponent::class.java, app.navigation.OnboardingEmailViewModel::class.java,
            navigation.WelcomeFragmentInjector::class.java, launcher.LauncherActivityInjector::class.java, main.DashboardActivityInjector::class.java,
            app.ui.moremenu.BottomSheetInjector::class.java, app.fragments.OnboardingPagerFragmentInjector::class.java,
            app.fragments.OnboardingPermissionsFragmentInjector::class.java, app.fragments.OnboardingPremiumActionFragmentInjector::class.java,
            app.fragments.FilteringSettingsFragmentInjector::class.java, app.fragments.TextDialogBindingBase::class.java,
            app.fragments.YesNoDialogFragmentInjector::class.java, onboarding.OnboardingWelcomeInfoFragmentInjector::class.java,
            com.privatia.shield.onboarding.ui.OnboardingFragmentInjector::class.java, app.fragments.DbUpdateViewModel::class.java,
            app.contacts.edit.ContactDetailInjector::class.java,
            email.setup.LinkEmailInjector::class.java, email.setup.EmailAccountOptionsInjector::class.java,
        )
        private val retainedLifecycle: ActivityRetainedLifecycle = RetainedLifecycleImpl()
        private var handle: SavedStateHandle? = null

        /** A builder's calls return the builder, and build() the component. */
        private fun builder(type: Class<*>): Any = Proxy.newProxyInstance(HiltTestApp::class.java.classLoader, arrayOf(type)) { proxy, m, args ->
            if (m.name == "savedStateHandle") handle = args[0] as SavedStateHandle
            if (m.name == "build") component else proxy
        }

        val component: Any by lazy {
            val types = listOf(
                GeneratedComponent::class.java, ActivityRetainedComponent::class.java, ActivityComponent::class.java,
                FragmentComponent::class.java, ViewModelComponent::class.java,
                // package-private outer class: its public entry points are named
                Class.forName("dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedComponentBuilderEntryPoint"),
                Class.forName("dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedLifecycleEntryPoint"),
                ActivityComponentManager.ActivityComponentBuilderEntryPoint::class.java,
                FragmentComponentManager.FragmentComponentBuilderEntryPoint::class.java,
                DefaultViewModelFactories.ActivityEntryPoint::class.java, DefaultViewModelFactories.FragmentEntryPoint::class.java,
                HiltViewModelFactory.ViewModelFactoriesEntryPoint::class.java,
                FragmentGetContextFix.FragmentGetContextFixEntryPoint::class.java,
            ) + injectors
            Proxy.newProxyInstance(HiltTestApp::class.java.classLoader, types.toTypedArray()) { proxy, m, args ->
                when (m.name) {
                    "getHiltInternalFactoryFactory" -> DefaultViewModelFactories_InternalFactoryFactory_Factory
                        .newInstance(viewModels.keys.associateWith { true }, builder(ViewModelComponentBuilder::class.java) as ViewModelComponentBuilder)
                    "getHiltViewModelMap" -> handle!!.let { h -> viewModels.mapValues { (_, make) -> Provider<ViewModel> { make(h) } } }
                    "getHiltViewModelAssistedMap" -> emptyMap<Class<*>, Any>()
                    "getDisableFragmentGetContextFix" -> emptySet<Boolean>()
                    "getActivityRetainedLifecycle" -> retainedLifecycle
                    "hashCode" -> System.identityHashCode(proxy)
                    "equals" -> proxy === args[0]
                    "toString" -> "HiltTestApp.component"
                    else -> when {
                        m.name.startsWith("inject") -> injections[m.name]?.invoke(args[0])
                        m.name.endsWith("Builder") -> builder(m.returnType)
                        else -> null
                    }
                }
            }
        }
    }
}
