/*
 * Wraps one captured value that each callback casts to its own type: a fragment when the vendor
 * selection changes, a collection for database work, and an analytics proxy for logging events.
 * The instance must be used in the role that matches its value, or the cast throws
 * ClassCastException.
 */
package com.melletix.k9.storage.messages

import android.os.Bundle
import com.melletix.k9.mailstore.LockableDatabase
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.lansano.otpublishers.headless.UI.DataModels.l_2
import com.lansano.otpublishers.headless.UI.extensions.a
import com.lansano.otpublishers.headless.UI.fragment.c1_2
import net.sqlcipher.database.SQLiteDatabase

/**
 * Callback over a single captured value, interpreted differently by each implemented callback.
 */
class SelectedMapCallback(val fragment:Any?):LockableDatabase.DbCallback<Any?>,AnalyticsEventLogger
{

    // An empty map still replaces the stored selection and makes the fragment receive false.
    fun onSelectionChanged(
        vendorMap: Map<*, *>
    ) {
        val fragment=this.fragment as c1_2
        val viewModel = fragment.u()
        // Stores the selection in whichever live data is active for the current mode
        (if (viewModel.d()) viewModel.s else viewModel.v).setValue(vendorMap)
        viewModel.e()
        // The second argument is read from the view model again after the update and cast to a
        // nullable l_2, so it may be null.
        fragment.t(
            !vendorMap.isEmpty(),
            a(fragment.u().f) as l_2?
        )
    }



    // Runs the retrieval with the captured collection and the database that the lock hands in, and
    // returns its result unchanged.
    override fun doDbWork(p0: SQLiteDatabase?): Any? {
        return RetrieveMessageOperations.retrieve(this.fragment as MutableCollection<*>?,p0)
    }



    // Forwards each event name and bundle to the captured proxy through AnalyticsDeferredProxy.b.
    override fun logEvent(p0: String?, p1: Bundle?) {
        AnalyticsDeferredProxy.b(fragment as AnalyticsDeferredProxy,p0,p1)
    }
}
