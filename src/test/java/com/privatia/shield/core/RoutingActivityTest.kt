/*
 * Launches RoutingActivity under Robolectric and follows the one intent it starts, checking where
 * each kind of user goes and what work gets queued. A local server listens on the port of the
 * build's API base URL for the test's lifetime and is closed after each test. Preferences come
 * from the application's own component, so a flag set here is the one the activity reads. Queued
 * promotions are counted by unique work name through WorkManager's test instance.
 */
package com.privatia.shield.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import com.privatia.shield.R
import java.io.File
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di.AppComponent
import com.privatia.shield.BuildConfig
import com.privatia.shield.StmlApp
import com.privatia.shield.onboarding.OnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StmlServerStandIn

/** The launcher: a signed-out user goes to onboarding (and gets the signup promotions), an onboarded one to MainActivity. */
@RunWith(RobolectricTestRunner::class)
class RoutingActivityTest {
    private val app = ApplicationProvider.getApplicationContext<StmlApp>()
    /**
     * The port comes from BuildConfig.API_BASE_URL; tearDown closes the server after every test.
     */
    private val server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
    private val preferences = (app.generatedComponent() as AppComponent).preferencesProvider.get()
    // WorkManager's instance outlives each test's application: a fresh one a test
    init { WorkManagerTestInitHelper.initializeTestWorkManager(app) }

    /** README's start: the launcher intent, then each screen it reaches, printed and pictured under target/screens. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLauncherStartsAFreshInstallOnTheWelcomeScreen() {
        // The manifest's launcher intent for this package; the double bang fails the test if none
        // is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // created only: the splash keeps itself on screen until the activity is gone, so it is never drawn here
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, launch).create().get()
        // OnboardingActivity is built from the intent RoutingActivity started and, unlike the
        // router, fully set up.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(routing).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val screen = Navigation.findNavController(onboarding, R.id.nav_host_fragment_content_onboarding).currentDestination!!
        assertEquals(R.id.WelcomeFragment, screen.id)
        // The destination's label names both the printed line and the picture file.
        show(onboarding, "${screen.label}")
    }

    /**
     * Walks the decor view depth-first and collects, in view order, the text of every shown
     * TextView whose text is not blank; the same view is then drawn into a bitmap.
     */
    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        println("screen ${activity.javaClass.simpleName} / $name: $texts")
        // createBitmap rejects a zero width or height, so a root with no size still gets a 1 × 1
        // picture.
        val picture = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The pixels are real only because the calling test runs in native graphics mode.
        root.draw(Canvas(picture))
        // target/screens is relative to the working directory and is created if missing; PNG is
        // lossless, so the quality of 100 has no effect.
        File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @After
    fun tearDown() = server.close()

    /**
     * Counts the work infos under the two unique names: 2 means each name is queued once, 0 that
     * neither is.
     */
    private fun promotions() = listOf("StmlSignupPromotionWork_work_id_first", "StmlSignupPromotionWork_work_id_second")
        .sumOf { WorkManager.getInstance(app).getWorkInfosForUniqueWork(it).get().size }

    @Test
    fun aSignedOutUserIsRoutedToOnboardingWithTheSignupPromotionsQueuedOnce() {
        val activity = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        assertEquals(OnboardingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        // Both promotions are queued on this first routing, and the preference records that they
        // were.
        assertEquals(2, promotions())
        assertTrue(preferences.getSignupPromotionScheduled())
    }

    @Test
    fun anOnboardedUserIsRoutedToMainActivityWithTheLaunchExtras() {
        preferences.putOnboardingCompleted(true)
        val launch = Intent(app, RoutingActivity::class.java).putExtra("targetScreen", "PREMIUM_SECTION")
        val activity = Robolectric.buildActivity(RoutingActivity::class.java, launch).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("PREMIUM_SECTION", started.getStringExtra("targetScreen"))
        // An onboarded user gets no promotions, and the extra reaches MainActivity unchanged.
        assertEquals(0, promotions())
    }
}
