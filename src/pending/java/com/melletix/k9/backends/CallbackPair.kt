package com.melletix.k9.backends

import android.view.MenuItem

import com.melletix.k9.Account
import com.melletix.k9.mail.store.webdav.DraftsFolderProvider
import com.melletix.k9.mailstore.FolderDetailsAccessor
import com.melletix.k9.mailstore.FolderMapper
import com.melletix.k9.mailstore.FolderRepository
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.sms.ui.conversations.SmsConversationPagerFragment

import i2.b0_2
import i2.f0_2
import i2.m_2
import i2.y_2

import java.util.ArrayList

import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableConsumer
import org.apache.commons.lang3.function.FailableFunction
import org.apache.commons.lang3.function.FailableIntUnaryOperator
import org.apache.commons.lang3.function.FailableLongPredicate
import org.apache.commons.lang3.function.FailablePredicate
import org.apache.commons.lang3.function.FailableRunnable

import sr.d0_2
import sr.g0_2
import sr.n0
import sr.w_2

import uq.o_2

import xyz.fenvaria.messenger.shared.data.pojo.NotificationConversation
import xyz.fenvaria.messenger.shared.service.notification.Notifier

/**
 * Holds two untyped values and implements many callback interfaces. Each method casts first and
 * second to the types it needs, so a pair built for one interface throws ClassCastException if
 * called through another.
 */
class CallbackPair(@JvmField val first: Any?, @JvmField val second: Any?) : NavigationBarView.OnItemSelectedListener,
    TabLayoutMediator.TabConfigurationStrategy, OnFailureListener, Deferred.DeferredHandler<Any?>, DraftsFolderProvider,
    FolderMapper<Any?>, FailableIntUnaryOperator<Throwable>, FailableRunnable<Throwable>,
    FailableFunction<Any?, Any?, Throwable>, DualPredicate {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = first as MainActivity
        val navController = second as m_2
        // Tapping the selected item again counts as a reselect, unless the blocked screen is showing under another item
        val isReselect = activity.navView.selectedItemId == item.itemId &&
            (activity.navView.selectedItemId == R.id.navigation_blocked ||
                !(activity.navView.selectedItemId == R.id.navigation_blocked ||
                    navController.k()?.b_3?.q == R.id.navigation_blocked))
        if (isReselect) {
            var isTopLevel: Boolean? = null
            val destination = navController.k()?.b_3
            if (destination != null) {
                val appBarConfiguration = activity.appBarConfiguration
                // isTopLevel stays null when there is no current destination. It is only logged
                // and does not affect what happens next.
                isTopLevel = o_2.h(y_2.a, destination).any { appBarConfiguration.a.contains(it.q) }
            }
            xs.a_2.a.k("is top level: $isTopLevel")
            // The reselect time is recorded before handleReselect runs, so the handler can read
            // it.
            activity.lastReselectTime = System.currentTimeMillis()
            // When handleReselect consumes the tap, navigating up is skipped.
            if (activity.handleReselect()) {
                return true
            }
            return activity.onSupportNavigateUp()
        }

        val rootDestinationId: Int
        val saveState: Boolean
        // Items without these category bits pop the back stack before navigating
        if ((item.order and 0x30000) == 0) {
            rootDestinationId = b0_2.a_2.a(navController.i()).q
            saveState = true
        } else {
            saveState = false
            rootDestinationId = -1
        }
        // Without the category bits, the pop target is -1 and state is not saved.
        val navOptions = f0_2(true, true, rootDestinationId, false, saveState, -1, -1, -1, -1)
        return try {
            navController.m(item.itemId, null, navOptions)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        SmsConversationPagerFragment.configureTabTitle(
            first as SmsConversationPagerFragment,
            second as ArrayList<*>,
            tab,
            position
        )
    }

    override fun onFailure(e: Exception) {
        Notifier.onConversationFailure(
            first as Notifier,
            second as NotificationConversation,
            e
        )
    }

    /**
     * Both handlers get the same provider in order. If the first throws, the second is never
     * called.
     */
    override fun handle(provider: Provider<Any?>) {
        (first as Deferred.DeferredHandler<Any?>).handle(provider)
        (second as Deferred.DeferredHandler<Any?>).handle(provider)
    }

    override fun getDraftsFolder(): String? {
        return WebDavBackendFactory.getDraftsFolder(
            first as Account,
            second as WebDavBackendFactory
        )
    }

    override fun map(folder: FolderDetailsAccessor): Any? {
        return FolderRepository.mapFolder(
            first as FolderRepository,
            second as Account,
            folder
        )
    }

    override fun applyAsInt(i: Int): Int {
        return d0_2.d(
            first as FailableIntUnaryOperator<Throwable>,
            second as FailableIntUnaryOperator<Throwable>,
            i
        )
    }

    /**
     * second is the argument passed to the consumer held in first.
     */
    override fun run() {
        Failable.l(
            first as FailableConsumer<Any?, Throwable>,
            second
        )
    }

    override fun apply(`object`: Any?): Any? {
        return w_2.d(
            first as FailableFunction<Any?, Any?, Throwable>,
            second as FailableFunction<Any?, Any?, Throwable>,
            `object`
        )
    }

    override fun test(`object`: Any?): Boolean {
        return n0.d(
            first as FailablePredicate<Any?, Throwable>,
            second as FailablePredicate<Any?, Throwable>,
            `object`
        )
    }

    override fun test(value: Long): Boolean {
        return g0_2.d(
            first as FailableLongPredicate<Throwable>,
            second as FailableLongPredicate<Throwable>,
            value
        )
    }
}

/**
 * Both [FailableLongPredicate] and [FailablePredicate] declare `negate()` with different return types;
 * this interface settles the clash so one class can implement both.
 */
interface DualPredicate : FailableLongPredicate<Throwable>, FailablePredicate<Any?, Throwable> {
    /**
     * The wrapper inverts both the long and the object test, so either view of the negated
     * predicate stays consistent.
     */
    override fun negate(): DualPredicate = NegatedPredicate(this)
}

/**
 * Negating this again wraps it a second time rather than returning the inner predicate.
 */
private class NegatedPredicate(private val predicate: DualPredicate) : DualPredicate {
    override fun test(value: Long): Boolean = !predicate.test(value)

    override fun test(`object`: Any?): Boolean = !predicate.test(`object`)
}
