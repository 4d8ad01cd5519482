/*
 * Each callback is forwarded to target, whose required type is fixed by whichever method is
 * invoked, and kind matters only for preference clicks. apply is the one override with its own
 * logic: it walks a cursor and marks each row's message as failed in a MessageTracker. The
 * remaining overrides hand their argument to target cast as a callable, function, completion
 * source, key string or listener, or to static helpers.
 */
package app.callbacks

import android.database.Cursor
import androidx.fragment.app.a1_2
import androidx.preference.Preference
import com.melletix.k9.mailstore.LockableDatabase
import com.melletix.k9.storage.messages.KeyValueStoreOperations
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import messages.MessageTracker
import net.sqlcipher.database.SQLiteDatabase
import org.apache.commons.lang3.Functions
import status.MessageStatus
import xyz.fenvaria.messenger.fragment.settings.AboutFragment
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment

/** Forwards each callback to [target]; [kind] picks the preference click handler. */
class ForwardingCallback(
    val target: Any,
    val kind: Int,
) : OnSuccessListener<Any?>, p0.g_2.a_2, LockableDatabase.DbCallback<Any?>, MessageTracker.CursorCallback, Continuation<Any?, Any?>,
    Functions.FailableSupplier<Any?, Throwable>, Preference.OnPreferenceClickListener {
    // Marks every message in the cursor (id, value) as failed for being too old.
    override fun apply(l: Any?): Any? = (target as MessageTracker).run {
        // Rows are read from the cursor's current position onward, with an int in column 0 and a
        // string in column 1. An empty cursor marks nothing, and the cursor is not closed here.
        val c = l as Cursor
        while (c.moveToNext()) {
            val mainUid = c.getInt(0)
            val email1 = c.getString(1)
            markFailed(mainUid, MessageStatus.FailureReason.MESSAGE_TOO_OLD, email1)
        }
        null
    }
    override fun b() = (target as a1_2.b).a()
    /**
     * A kind of 8 selects AboutFragment. Any other value selects HelpAndFeedbackFragment.
     */
    override fun onPreferenceClick(preference: Preference): Boolean = when (kind) { 8 -> AboutFragment.onForwardedPreferenceClick(target as AboutFragment, preference); else -> HelpAndFeedbackFragment.onForwardedPreferenceClick(target as HelpAndFeedbackFragment, preference) }
    /**
     * Here target is the key string itself, read inside the database callback.
     */
    override fun doDbWork(db: SQLiteDatabase): Any? = KeyValueStoreOperations.readValue(target as String, db)
    /**
     * Any Throwable from call() propagates unchanged, which the FailableSupplier signature
     * permits.
     */
    override fun get(): Any? = (target as Functions.FailableCallable<*, *>).call()
    /**
     * target must be a one-argument function, and it receives the success value as is.
     */
    override fun onSuccess(p0: Any?) = (target as (Any?) -> Unit)(p0)
    /**
     * Utils.d gets the completion source together with the finished task.
     */
    override fun then(p0: Task<Any?>) = Utils.d(target as TaskCompletionSource<*>, p0)
}
