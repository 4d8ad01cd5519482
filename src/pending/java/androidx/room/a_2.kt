/*
 * Dispatches a posted Runnable on the index a. Each case casts the stored object b to the type
 * that case expects and then acts on it, so a mismatched pair fails with ClassCastException.
 */
package androidx.room

import com.appsflyer.internal.AFb1vSDK
import com.appsflyer.internal.AFd1kSDK
import com.facebook.internal.y_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.h0_2
import xyz.fenvaria.messenger.fragment.FolderConversationListFragment
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper

// Runs one of several posted actions on the target object, picked by the action index.
class a_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                androidx.appcompat.app.h_2.g(b)
                throw NullPointerException()
            }
            1 -> {
                // The cast target is AFd1kSDK, while the method is called on AFb1vSDK.
                AFb1vSDK.b(b as AFd1kSDK)
            }
            2 -> {
                b as y_2.b
            }
            3 -> {
                FirebaseMessaging.i(b as FirebaseMessaging)
            }
            4 -> {
                // The pair holds the action in a and a completion source in b.
                val pending = b as h0_2.a_2
                pending.a.action
                // trySetResult is used so that a source that already holds a result does not
                // throw.
                pending.b.trySetResult(null)
            }
            5 -> {
                FolderConversationListFragment.runQueuedLoad(b as FolderConversationListFragment)
            }
            else -> {
                // Any index outside 0 to 5, negatives included, lands here, so b must then be a
                // DrawerItemHelper.
                DrawerItemHelper.runQueuedRefresh(b as DrawerItemHelper)
            }
        }
    }
}
