/*
 * Each implemented callback is dispatched to target, cast to the type that particular callback
 * needs, and kind is read only for preference clicks. Most overrides are one-line delegations.
 * onNavigationItemSelected builds navigation options from the menu item, navigates, and reports
 * whether the item's id was reached. The fragment-result handler b clears pending edit state
 * before publishing an inserted contact id. execute passes every item of a batch source to its
 * handler.
 */
package app.callbacks

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.credentials.playservices.HiddenActivity
import androidx.fragment.app.k0_2
import androidx.preference.Preference
import batch.BatchOperation
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.messaging.FirebaseMessaging
import com.lansano.otpublishers.headless.UI.fragment.c1_2
import com.privatia.shield.contacts.ui.ContactDetailFragment
import i2.b0_2
import i2.f0_2
import java.util.concurrent.CountDownLatch
import org.apache.commons.lang3.function.FailableBiPredicate
import sr.o_2
import work.WorkRunner
import xyz.fenvaria.messenger.fragment.settings.AboutFragment
import xyz.fenvaria.messenger.fragment.settings.HelpAndFeedbackFragment

/** Dispatches listener callbacks to [target]; [kind] picks the preference click handler. */
class DispatchingListener(
    val target: Any,
    val kind: Int,
) : OnFailureListener, NavigationBarView.OnItemSelectedListener, WorkRunner.Work, Continuation<Any?, Any?>,
    OnSuccessListener<Any?>, SearchView.l_2, k0_2,
    FailableBiPredicate<Any?, Any?, Throwable>, Preference.OnPreferenceClickListener {
    override fun a() { (target as c1_2).u().apply { c = ""; e() } }
    override fun b(bundle: Bundle, key: String) {
        // Bundle.getLong returns 0 when the key is absent, so a missing result publishes 0 as the
        // id.
        val insertedContactId = bundle.getLong("edit_inserted_contact_result_key")
        (target as ContactDetailFragment).contactViewModel().apply {
            // The pending edit and its extras are cleared before the id is set, so this result
            // also ends the edit in progress.
            pendingEdit = null
            pendingEditExtras = null
            this.insertedContactId.setValue(insertedContactId)
        }
    }
    /**
     * A kind of 8 selects AboutFragment. Any other value selects HelpAndFeedbackFragment.
     */
    override fun onPreferenceClick(preference: Preference): Boolean = when (kind) { 8 -> AboutFragment.onDispatchedPreferenceClick(target as AboutFragment, preference); else -> HelpAndFeedbackFragment.onDispatchedPreferenceClick(target as HelpAndFeedbackFragment, preference) }
    /**
     * Each item from source is handed to the handler with 1 as its second argument. The work
     * result is always null.
     */
    override fun execute(): Any? = (target as BatchOperation).run { for (it in source.items()) handler.handle(it, 1); null }
    override fun onFailure(error: Exception) = (target as HiddenActivity).run {
        // The status-code mapping is the same as in the credential-creation path. Only the message
        // text differs.
        val errorCode = if (error is ApiException) { if (a1.a_2.b.contains(error.statusCode)) "CREATE_INTERRUPTED" else "CREATE_UNKNOWN" } else "CREATE_UNKNOWN"
        a(a!!, errorCode, "During save password, found password failure response from one tap ${error.message}") }
    // Navigates to the item's destination with the default animations; true if it became the current destination.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Both g() and its b are asserted non-null, so a null from either throws
        // NullPointerException before any navigation starts.
        val navController = target as i2.m_2
        val parent = navController.g()!!.b!!
        val enterAnim: Int
        val exitAnim: Int
        val popEnterAnim: Int
        val popExitAnim: Int
        // The animation resource set, l2.d_2 or l2.e_2, depends only on whether parent.m(itemId,
        // true) returns an i2.c_2.a_2.
        if (parent.m(item.itemId, true) is i2.c_2.a_2) {
            enterAnim = l2.d_2.nav_default_enter_anim
            exitAnim = l2.d_2.nav_default_exit_anim
            popEnterAnim = l2.d_2.nav_default_pop_enter_anim
            popExitAnim = l2.d_2.nav_default_pop_exit_anim
        } else {
            enterAnim = l2.e_2.nav_default_enter_anim
            exitAnim = l2.e_2.nav_default_exit_anim
            popEnterAnim = l2.e_2.nav_default_pop_enter_anim
            popExitAnim = l2.e_2.nav_default_pop_exit_anim
        }
        val popUpTo: Int
        val popUpToInclusive: Boolean
        // If item.order shares no bits with 0x30000, the pop target is taken from
        // b0_2.a_2.a(navController.i()).q and is inclusive. For example, order 5 gives 5 and
        // 0x30000 = 0, so that branch applies. Order 0x10000 instead gets popUpTo -1 with
        // inclusive false.
        if ((item.order and 0x30000) == 0) {
            popUpTo = b0_2.a_2.a(navController.i()).q
            popUpToInclusive = true
        } else {
            popUpTo = -1
            popUpToInclusive = false
        }
        // The arguments are positional: two true flags, popUpTo, false, the inclusive flag, then
        // the four animations. Their order must match f0_2's parameters.
        val options = f0_2(true, true, popUpTo, false, popUpToInclusive, enterAnim, exitAnim, popEnterAnim, popExitAnim)
        // An IllegalArgumentException from navigating or from the check yields false, which tells
        // the navigation bar not to select the item.
        return try {
            navController.m(item.itemId, null, options)
            val current = navController.g()
            // Success needs a non-null value from g() after navigating, and l2.c_2.a must accept
            // it for the item id.
            current != null && l2.c_2.a(current, item.itemId)
        } catch (e: IllegalArgumentException) { false }
    }
    /**
     * The success value is cast to CloudMessage?, so this listener only fits tasks producing that
     * type or null.
     */
    override fun onSuccess(p0: Any?) = FirebaseMessaging.j(target as FirebaseMessaging, p0 as CloudMessage?)
    /**
     * target itself is passed to o_2.e as the predicate, alongside both arguments.
     */
    override fun test(l: Any?, u: Any?): Boolean = o_2.e(target as FailableBiPredicate<Any?, Any?, Throwable>, l, u)
    /**
     * In this path target must be a CountDownLatch, which is handed to Utils.b with the task.
     */
    override fun then(p0: Task<Any?>) = Utils.b(target as CountDownLatch, p0)
}
