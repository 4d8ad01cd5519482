/*
 * One class implements several unrelated callback interfaces, and each override casts target to
 * the type its own callback needs before delegating to it. Only the interface that is actually
 * invoked matters, so target must match that callback's type or a ClassCastException is thrown.
 * The kind field is read only for preference clicks.
 */
package app.callbacks

import androidx.appcompat.widget.SearchView
import androidx.credentials.playservices.HiddenActivity
import androidx.preference.Preference
import com.melletix.k9.mail.internet.MimeHeader
import com.melletix.k9.mail.message.MessageHeaderCollector
import com.melletix.k9.storage.messages.RetrieveMessageOperations
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.messaging.FirebaseMessaging
import com.lansano.otpublishers.headless.UI.fragment.i0_2
import xyz.fenvaria.messenger.fragment.settings.AboutFragment
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment

/** Routes several listener callbacks to [target]; [kind] picks the preference click handler. */
class CompositeListener(
    val target: Any,
    val kind: Int,
) : OnFailureListener, MessageHeaderCollector, Continuation<Any?, Any?>, OnSuccessListener<Any?>,
    SearchView.l_2, Preference.OnPreferenceClickListener {
    override fun a() { (target as i0_2).p().apply { s = ""; c() } }
    override fun addRawHeader(name: String, value: String) = RetrieveMessageOperations.collectRawHeader(target as MimeHeader, name, value)
    /**
     * A kind of 7 sends the click to AboutFragment. Every other value, 8 included, goes to
     * HelpAndFeedbackFragment, so target must be the fragment that kind selects.
     */
    override fun onPreferenceClick(preference: Preference): Boolean = when (kind) { 7 -> AboutFragment.onCompositePreferenceClick(target as AboutFragment, preference); else -> HelpAndFeedbackFragment.onCompositePreferenceClick(target as HelpAndFeedbackFragment, preference) }
    override fun onFailure(error: Exception) = (target as HiddenActivity).run {
        // Only an ApiException whose status code is contained in a1.a_2.b becomes
        // CREATE_INTERRUPTED. Any other status code, and any exception that is not an
        // ApiException, becomes CREATE_UNKNOWN.
        val errorCode = if (error is ApiException) { if (a1.a_2.b.contains(error.statusCode)) "CREATE_INTERRUPTED" else "CREATE_UNKNOWN" } else "CREATE_UNKNOWN"
        // The a!! assertion throws NullPointerException if that field is null when the failure
        // arrives, so no error is reported in that case.
        a(a!!, errorCode, "During create public key credential, fido registration failure: ${error.message}") }
    /**
     * The result is cast to Void?, so this listener only fits tasks whose success value is null.
     */
    override fun onSuccess(p0: Any?) = FirebaseMessaging.a(target as FirebaseMessaging, p0 as Void?)
    override fun then(p0: Task<Any?>) = SessionReportingCoordinator.b(target as SessionReportingCoordinator, p0)
}
