package com.privatia.shield.sms.ui.messages

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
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
import kotlinx.coroutines.flow.flowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stml.shield.stmlsmscommon.data.ContactsFilterDataSource
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import xyz.fenvaria.messenger.shared.data.DatabaseModule
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.SmsRoomDatabase

/**
 * The app's graph for the messages tab while app/di (part F) is not in: one proxy is every Hilt
 * component, builder and entry point the tab's screens ask for; it gives the messenger its
 * database, sets the screens' injected members and builds the view models in [viewModels].
 */
class SmsTabTestApp : Application(), GeneratedComponentManager<Any> {
    val database: SmsRoomDatabase by lazy { DatabaseModule.provideDatabase(this, FrameworkSQLiteOpenHelperFactory()) }

    /** The app as the messenger's view models take it (they cast their context to StmlApp). */
    val stmlApp: StmlApp by lazy {
        StmlApp().also { ReflectionHelpers.callInstanceMethod<Any>(ContextWrapper::class.java, it, "attachBaseContext", ClassParameter.from(Context::class.java, this)) }
    }

    var viewModels: Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = emptyMap()
    var injections: Map<String, (Any) -> Unit> = emptyMap()
    private val retainedLifecycle: ActivityRetainedLifecycle = RetainedLifecycleImpl()
    private var handle: SavedStateHandle? = null

    /** The app's blocking decision is not this tab's job: it blocks nothing and finds no contact info. */
    private val decision = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactsFilterDataSource::class.java)) { _, m, _ ->
        when (m.name) {
            "checkSmsShouldBeBlocked" -> false
            "findAllByMatcherIdAndPhoneNumbers" -> flowOf(ContactsFoundGroupedResult(emptyMap(), emptyMap()))
            else -> error(m.name)
        }
    } as ContactsFilterDataSource

    private fun builder(type: Class<*>): Any = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { proxy, m, args ->
        if (m.name == "savedStateHandle") handle = args[0] as SavedStateHandle
        if (m.name == "build") component else proxy
    }

    val component: Any by lazy {
        val types = listOf(
            GeneratedComponent::class.java, DataSource.StmlDataSourceProvider::class.java, ActivityRetainedComponent::class.java,
            ActivityComponent::class.java, FragmentComponent::class.java, ViewModelComponent::class.java,
            Class.forName("dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedComponentBuilderEntryPoint"),
            Class.forName("dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedLifecycleEntryPoint"),
            ActivityComponentManager.ActivityComponentBuilderEntryPoint::class.java,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint::class.java,
            DefaultViewModelFactories.ActivityEntryPoint::class.java, DefaultViewModelFactories.FragmentEntryPoint::class.java,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint::class.java, FragmentGetContextFix.FragmentGetContextFixEntryPoint::class.java,
            app.sms.messages.SmsMessagesInjector::class.java,
            xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment_GeneratedInjector::class.java,
        )
        Proxy.newProxyInstance(javaClass.classLoader, types.toTypedArray()) { proxy, m, args ->
            when (m.name) {
                "smsDatabase" -> database
                "stmlDataSource" -> decision
                "getHiltInternalFactoryFactory" -> DefaultViewModelFactories_InternalFactoryFactory_Factory
                    .newInstance(viewModels.keys.associateWith { true }, builder(ViewModelComponentBuilder::class.java) as ViewModelComponentBuilder)
                "getHiltViewModelMap" -> handle!!.let { h -> viewModels.mapValues { (_, make) -> Provider<ViewModel> { make(h) } } }
                "getHiltViewModelAssistedMap" -> emptyMap<Class<*>, Any>()
                "getDisableFragmentGetContextFix" -> emptySet<Boolean>()
                "getActivityRetainedLifecycle" -> retainedLifecycle
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "SmsTabTestApp.component"
                else -> when {
                    m.name.startsWith("inject") -> injections[m.name]?.invoke(args[0])
                    m.name.endsWith("Builder") -> builder(m.returnType)
                    else -> error(m.name)
                }
            }
        }
    }

    override fun generatedComponent(): Any = component

    /** A Hilt activity as the tab's base requires. */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Stml)
            super.onCreate(savedInstanceState)
        }

        override fun generatedComponent() = (application as SmsTabTestApp).component
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }
}
