package com.privatia.shield.more

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.MainActivity
import com.privatia.shield.core.service.SignedInGraph
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * An onboarded, signed-in user's MainActivity on the app's graph against the server stand-in, and its More sheet's rows;
 * [signedUp] runs between the sign-in and MainActivity's start.
 */
class MoreMenuStart(app: StmlApp, phone: String, signedUp: SignedInGraph.() -> Unit = {}) : AutoCloseable {
    val signedIn = SignedInGraph(app)
    val server get() = signedIn.server
    val graph: AppComponent get() = signedIn.graph
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    val main: MainActivity get() = controller.get()

    init {
        signedIn.signIn(phone)
        signedIn.signedUp()
        graph.preferencesProvider.get().putOnboardingCompleted(true)
        controller.setup()
    }

    /** Idles the main looper until [done] holds, 10 s at most. */
    fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The screen shown in MainActivity's nav host. */
    val screen: Fragment? get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
        .childFragmentManager.primaryNavigationFragment

    /** Taps the More sheet's row [label] (the bottom bar's More item opens the sheet) and waits for the screen it opens. */
    inline fun <reified T : Fragment> open(label: Int): T {
        main.navView.findViewById<android.view.View>(R.id.navigation_more).performClick()
        idleUntil { main.supportFragmentManager.findFragmentByTag("MoreMenu")?.view != null }
        val rows = main.supportFragmentManager.findFragmentByTag("MoreMenu")!!.requireView() as RecyclerView
        rows.measure(0, 0); rows.layout(0, 0, 1080, 4000)
        val row = (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView as android.widget.TextView }
            .single { it.text == main.getString(label) }
        row.performClick()
        idleUntil { screen is T && screen!!.view != null }
        return screen as T
    }

    /** Ends MainActivity first, so that a promotion check still running can't reach its observers in the next test. */
    override fun close() {
        controller.pause().stop().destroy()
        signedIn.close()
    }
}
