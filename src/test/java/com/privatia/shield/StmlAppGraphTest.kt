/*
 * Checks that StmlApp's generated graph drives the app's start under Robolectric. The first test
 * marks onboarding done through the graph's preferences and expects RoutingActivity to start
 * MainActivity. The second reads the view-model class names out of the activity component by
 * reflection. It requires each of them to be built or to fail only inside its own constructor. The
 * third builds FilteringUpdateWork through the worker factory in the application's WorkManager
 * configuration.
 */
package com.privatia.shield

import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityInjectorImpl
import app.di.AppComponent
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.RoutingActivity
import com.privatia.shield.core.service.FilteringUpdateWork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start through the app's graph: StmlApp injected by AppComponent, the screens and workers built from it. */
@RunWith(RobolectricTestRunner::class)
class StmlAppGraphTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun anOnboardedUserIsRoutedToMainActivityByTheGraphsViewModel() {
        (app.generatedComponent() as AppComponent).preferencesProvider.get().putOnboardingCompleted(true)
        // setup() takes the activity through create, start and resume, so any activity it starts
        // in that time is recorded by its shadow.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        val next = shadowOf(routing).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }

    /** A view model keyed for the screens but not built by the view-model component fails its screen. */
    @Test
    @Suppress("UNCHECKED_CAST")
    fun everyKeyedViewModelIsBuiltByTheGraph() {
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        val factories = (routing.generatedComponent() as ActivityInjectorImpl).hiltInternalFactoryFactory
        // Reads private fields by name: keySet on the factory, then its delegate map, whose keys
        // are class names; if either field is missing, getDeclaredField throws
        // NoSuchFieldException and the test fails.
        val keys = factories.javaClass.getDeclaredField("keySet").apply { isAccessible = true }.get(factories)
        val names = keys.javaClass.getDeclaredField("delegate").apply { isAccessible = true }.get(keys) as Map<String, *>
        // Names that do not load as classes are dropped, and only ViewModel subclasses are kept.
        val viewModels = names.keys.mapNotNull { runCatching { Class.forName(it) }.getOrNull() }
            .filter { ViewModel::class.java.isAssignableFrom(it) }.map { it as Class<ViewModel> }
        // Without this floor, an empty or partial key map would let the loop below pass with
        // almost nothing checked.
        assertTrue(viewModels.size > 20)
        // built, or failed inside its own constructor (a screen's missing navigation argument): either way the graph has it
        for (vm in viewModels) runCatching { ViewModelProvider(routing)[vm] }.exceptionOrNull()?.let { e ->
            assertTrue("${vm.name}: $e", e.stackTrace.any { it.className == vm.name && it.methodName == "<init>" })
        }
    }

    @Test
    fun workManagerBuildsTheAppsWorkersThroughTheGraphsFactory() {
        val worker = TestListenableWorkerBuilder.from(app, FilteringUpdateWork::class.java)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build()
        // The worker must come back as the app's own class, built by the graph's factory.
        assertTrue(worker is FilteringUpdateWork)
    }
}
