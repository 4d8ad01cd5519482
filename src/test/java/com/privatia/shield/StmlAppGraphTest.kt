package com.privatia.shield

import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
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
        val routing = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        val next = shadowOf(routing).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }

    @Test
    fun workManagerBuildsTheAppsWorkersThroughTheGraphsFactory() {
        val worker = TestListenableWorkerBuilder.from(app, FilteringUpdateWork::class.java)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build()
        assertTrue(worker is FilteringUpdateWork)
    }
}
