package com.privatia.shield.core

import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.StmlApp
import com.privatia.shield.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainActivity on StmlApp's graph: its guard against a user not onboarded (its home waits on the app's binding mapper, README part E). */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()

    @Test
    fun aUserWhoHasNotFinishedOnboardingIsSentBackToIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
