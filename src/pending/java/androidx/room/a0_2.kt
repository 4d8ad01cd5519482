/*
 * Dispatches a posted Runnable on the index a. Each case casts the stored object b to the type
 * that case expects and calls one method with it, so a mismatched pair fails with
 * ClassCastException.
 */
package androidx.room

import com.appsflyer.internal.AFj1vSDK
import com.facebook.internal.v_2
import xyz.fenvaria.messenger.fragment.camera.Camera2BasicFragment
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer

// Runs one of several posted actions on the target object, picked by the action index.
class a0_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> {
                b as c0_2
                throw NullPointerException()
            }
            1 -> {
                // Passes the casted object to a static method on its own class rather than calling
                // a method on the instance.
                AFj1vSDK.a(b as AFj1vSDK)
            }
            2 -> {
                (b as v_2.a_2).a()
            }
            3 -> {
                Camera2BasicFragment.CameraTask.runQueuedStep(b as Camera2BasicFragment.CameraTask)
            }
            4 -> {
                MessageListFragment.runQueuedUpdate(b as MessageListFragment)
            }
            else -> {
                // Any index outside 0 to 4, negatives included, lands here, so b must then be an
                // AttachmentInitializer.
                AttachmentInitializer.runQueuedAttach(b as AttachmentInitializer)
            }
        }
    }
}
