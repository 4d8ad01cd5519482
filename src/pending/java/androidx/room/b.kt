/*
 * Dispatches a posted Runnable on the index a. Each case casts the stored object b to the type
 * that case expects and calls one method with it, so a mismatched pair fails with
 * ClassCastException.
 */
package androidx.room

import androidx.work.CoroutineWorker
import com.google.android.material.search.SearchView
import org.apache.commons.lang3.concurrent.TimedSemaphore
import xyz.fenvaria.messenger.activity.compose.ComposeContactsProvider
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper

// Runs one of several posted actions on the target object, picked by the action index.
class b(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                androidx.appcompat.app.h_2.g(b)
                throw NullPointerException()
            }
            1 -> {
                CoroutineWorker.a(b as CoroutineWorker)
            }
            2 -> {
                (b as SearchView).k()
            }
            3 -> {
                (b as TimedSemaphore).endOfPeriod()
            }
            4 -> {
                // Passes the provider to a static method on its own class.
                ComposeContactsProvider.runQueuedQuery(b as ComposeContactsProvider)
            }
            5 -> {
                AttachmentInitializer.runQueuedInit(b as AttachmentInitializer)
            }
            else -> {
                // Any index outside 0 to 5, negatives included, lands here, so b must then be a
                // DrawerItemHelper.
                DrawerItemHelper.runQueuedUpdate(b as DrawerItemHelper)
            }
        }
    }
}
