/*
 * Inflates every XML file under src/main/res/layout except those named in waiting, under
 * Theme_Stml, and fails once with the whole list of layouts that threw. Names come from the source
 * directory and are turned into ids through R.layout by reflection, so a new layout file is
 * covered without editing the test.
 */
package app.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {
    /** Layouts that can't inflate here yet, and why. */
    private val waiting = mapOf(
        "activity_main" to "its nav host needs the activity (FragmentContainerView)",
        "activity_onboarding" to "its nav host needs the activity (FragmentContainerView)",
        "activity_compose" to "BottomBar (not served)",
        "dialog_color_preference" to "LobsterPicker (not served)",
        "fragment_fotoapparat" to "CameraView (not served)",
        "fragment_image_viewer" to "PhotoView (not served)",
        "fragment_media_grid" to "DragSelectRecyclerView (not served)",
        "item_attach_image" to "PercentFrameLayout (not in the build)",
        "list_item_email_account" to "BlurView (not served)",
    )

    /** Every other app layout inflates under the app's theme. */
    @Test
    fun everyLayoutInflates() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Stml)
        val inflater = LayoutInflater.from(context)
        // The path is relative to the test's working directory; if it is not the module directory,
        // list() returns null and the !! throws before any layout is tried, and sorting keeps the
        // failure report in a stable order.
        val failed = File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.sorted()
            .filter { it !in waiting }
            .mapNotNull { name ->
                try {
                    // getField finds the generated static int for the file name, and a name with
                    // no such field throws, which is caught and reported like an inflation
                    // failure; the trailing null marks success for mapNotNull.
                    inflater.inflate(R.layout::class.java.getField(name).getInt(null), FrameLayout(context), false); null
                } catch (e: Exception) {
                    "$name: ${generateSequence<Throwable>(e) { it.cause }.last()}"
                }
            }
        // The expected count is 0 and the message holds one "name: root cause" line per failure,
        // so every failure prints at once; the last element of the cause chain is used because
        // inflation errors wrap the underlying exception.
        assertEquals(failed.joinToString("\n"), 0, failed.size)
    }
}
