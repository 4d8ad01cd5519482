package app.callbacks

import com.google.android.gms.tasks.OnSuccessListener
import xyz.fenvaria.messenger.fragment.message.load.MessageListLoader

/** Hands a success result to [callback], directly or through [MessageListLoader] depending on [kind]. */
class OnSuccessDispatcher(
    val kind: Int,
    val callback: (Any?) -> Unit,
) : OnSuccessListener<Any?> {
    /**
     * Kind 0 calls the callback directly; every other value goes through MessageListLoader.
     */
    override fun onSuccess(p0: Any?) = when (kind) {
        0 -> callback(p0)
        else -> MessageListLoader.invokeSuccessCallback(callback, p0)
    }
}
