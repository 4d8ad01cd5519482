package com.melletix.k9.backends

import android.view.MenuItem

import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity

import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions


import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableConsumer
import org.apache.commons.lang3.function.FailableLongPredicate
import org.apache.commons.lang3.function.FailablePredicate
import org.apache.commons.lang3.function.FailableRunnable


import timber.log.Timber


/**
 * Holds two untyped values and implements several callback interfaces. Each method casts first and
 * second to the types it needs, so a pair built for one interface throws ClassCastException if
 * called through another.
 */
class CallbackPair(@JvmField val first: Any?, @JvmField val second: Any?) : NavigationBarView.OnItemSelectedListener,
    Deferred.DeferredHandler<Any?>, FailableRunnable<Throwable> {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = first as MainActivity
        val navController = second as NavController
        // Tapping the selected item again counts as a reselect, unless the blocked screen is showing under another item
        val isReselect = activity.navView.selectedItemId == item.itemId &&
            (activity.navView.selectedItemId == R.id.navigation_blocked ||
                !(activity.navView.selectedItemId == R.id.navigation_blocked ||
                    navController.currentBackStackEntry?.destination?.id == R.id.navigation_blocked))
        if (isReselect) {
            var isTopLevel: Boolean? = null
            val destination = navController.currentBackStackEntry?.destination
            if (destination != null) {
                val appBarConfiguration = activity.appBarConfiguration
                // isTopLevel stays null when there is no current destination. It is only logged
                // and does not affect what happens next.
                isTopLevel = destination.hierarchy.any { appBarConfiguration.topLevelDestinations.contains(it.id) }
            }
            Timber.d("is top level: $isTopLevel")
            // The reselect time is recorded before the screens' back handling runs, so it can read
            // it.
            activity.lastBackPressedTime = System.currentTimeMillis()
            // When a screen's back handling consumes the tap, navigating up is skipped.
            if (activity.invokeFragmentsBackPressed()) {
                return true
            }
            return activity.onSupportNavigateUp()
        }

        val rootDestinationId: Int
        val saveState: Boolean
        // Items without these category bits pop the back stack before navigating
        if ((item.order and 0x30000) == 0) {
            rootDestinationId = navController.graph.findStartDestination().id
            saveState = true
        } else {
            saveState = false
            rootDestinationId = -1
        }
        // Without the category bits, the pop target is -1 and state is not saved.
        val navOptions = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true).setPopUpTo(rootDestinationId, false, saveState).build()
        return try {
            navController.navigate(item.itemId, null, navOptions)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /**
     * Both handlers get the same provider in order. If the first throws, the second is never
     * called.
     */
    override fun handle(provider: Provider<Any?>) {
        (first as Deferred.DeferredHandler<Any?>).handle(provider)
        (second as Deferred.DeferredHandler<Any?>).handle(provider)
    }

    /**
     * second is the argument passed to the consumer held in first.
     */
    override fun run() {
        Failable.accept(
            first as FailableConsumer<Any?, Throwable>,
            second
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
