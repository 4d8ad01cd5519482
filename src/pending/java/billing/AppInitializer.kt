/*
 * Wires one object into several callback roles. The billing client uses it as its purchase
 * listener, which ignores updates. When the feature check reports success, onCompleted does three
 * things. Under a shared lock it installs one process-wide crash handler. If FensaTix is enabled,
 * it uploads stored valid reports as one asynchronous batch of Graph POST requests. If ThreadCheck
 * is enabled, it loads ThreadCheck. The other overrides are single-line adapters that pass
 * straight to static helpers, and the companion holds small unrelated utilities.
 */
package billing

import android.content.SharedPreferences
import android.database.Cursor
import android.util.JsonReader

import androidx.datastore.preferences.protobuf.l_2

import app.fensatix.FensaTix
import app.email.FeatureAnalysis
import app.util.ReportCallback
import app.util.ReportingSettings
import app.util.RequestBatch
import app.util.RequestBatchTask
import app.util.SdkConfig

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.facebook.GraphRequest
import com.facebook.internal.FeatureManager
import com.facebook.internal.d1_2
import com.facebook.internal.e1_2
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform

import crash.CrashHandler

import functions.DoubleFunctions
import functions.IntPredicates
import functions.LongOperators

import instrument.InstrumentReport
import instrument.ReportFileFilter
import instrument.ReportFiles

import java.io.File
import java.util.ArrayList

import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableConsumer
import org.apache.commons.lang3.function.FailableDoubleFunction
import org.apache.commons.lang3.function.FailableIntPredicate
import org.apache.commons.lang3.function.FailableLongUnaryOperator
import org.json.JSONException
import org.json.JSONObject

import persistence.EventStore

import threadcheck.ThreadCheck

class AppInitializer : PurchasesUpdatedListener, FeatureManager.Callback, EventStore.Function<Cursor, Long>, CrashlyticsReportJsonTransform.a_2<Any?>, FailableConsumer<Any?, Throwable>, FailableDoubleFunction<Any?, Throwable>, FailableIntPredicate<Throwable>, FailableLongUnaryOperator<Throwable> {
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
    }

    override fun onCompleted(enabled: Boolean) {
        // Installs the crash handler, then turns on crash shield and thread check when their features are enabled
        if (enabled) {
            // Holding CrashHandler.lock makes the null check and the assignment of
            // CrashHandler.instance one step, so two concurrent callbacks cannot both see null and
            // install two handlers.
            synchronized(CrashHandler.lock) {
                if (ReportingSettings.isEnabled()) {
                    CrashHandler.Reports.send()
                }
                if (CrashHandler.instance == null) {
                    // The previous default handler is read before it is replaced and then handed
                    // to the new CrashHandler.
                    val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = CrashHandler(defaultUncaughtExceptionHandler)
                    CrashHandler.instance = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }

            if (FeatureManager.isEnabled(FeatureManager.Feature.FensaTix)) {
                FeatureAnalysis.enabled = true
                // Reports are uploaded only when reporting is enabled and d1_2.y() returns false;
                // the feature flags below are set either way.
                if (ReportingSettings.isEnabled() && !d1_2.y()) {
                    val file = ReportFiles.getReportDir()
                    // listFiles returns null for a missing or unreadable directory, and so does a
                    // null report dir; both become an empty array, so the loop is skipped and no
                    // batch is sent.
                    val files: Array<File> = file?.listFiles(ReportFileFilter()) ?: emptyArray()
                    val list = ArrayList<GraphRequest>()
                    for (file1 in files) {
                        val report = InstrumentReport.Loader.load(file1)
                        // Invalid reports are skipped here and left on disk.
                        if (report.isValid()) {
                            val jsonObject = JSONObject()
                            try {
                                jsonObject.put("crash_shield", report.toString())
                                // With application id 123 the path is "123/instruments", and each
                                // valid report becomes its own POST whose body is {"crash_shield":
                                // report text}.
                                val graphPath = String.format("%s/instruments", SdkConfig.getApplicationId())
                                list.add(GraphRequest.newPostRequest(null, graphPath, jsonObject, ReportCallback(report, 1)))
                            } catch (e: JSONException) {
                            }
                        }
                    }
                    // With no valid reports nothing is batched and no task is started.
                    if (!list.isEmpty()) {
                        val batch = RequestBatch(list)
                        e1_2.e(batch)
                        // The batch runs on the SDK executor, so onCompleted returns without
                        // waiting for the upload.
                        RequestBatchTask(batch).executeOnExecutor(SdkConfig.getExecutor())
                    }
                }
                FensaTix.enabled = true
            }
            if (FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)) {
                // Reading the field initializes the class
                ThreadCheck.state
            }
        }
    }

    /**
     * Only the first column of the next row is read; a cursor with no remaining rows yields 0,
     * which looks the same as a stored 0.
     */
    override fun apply(cursor: Cursor): Long {
        return if (cursor.moveToNext()) cursor.getLong(0) else 0L
    }

    override fun c(reader: JsonReader): Any? {
        return CrashlyticsReportJsonTransform.c(reader)
    }

    override fun accept(`object`: Any?) {
        // A non-Throwable argument fails the cast with ClassCastException. Otherwise
        // Failable.rethrow never returns normally.
        Failable.rethrow(`object` as Throwable)
    }

    override fun apply(d: Double): Any? {
        return DoubleFunctions.apply(d)
    }

    override fun applyAsLong(left: Long): Long {
        return LongOperators.applyAsLong(left)
    }

    override fun test(i: Int): Boolean {
        return IntPredicates.test(i)
    }

    companion object {
        @JvmStatic
        fun sumWithEncodedSize(value: Int, size1: Int, size2: Int, size3: Int): Int {
            // The three sizes are added to the result of l_2.w(value) with plain Int addition,
            // which wraps silently on overflow.
            return l_2.w(value) + size1 + size2 + size3
        }

        @JvmStatic
        fun builderOf(prefix: String, value: Long, suffix: String): StringBuilder {
            // For example, builderOf("id=", 42, ";") holds "id=42;". The builder is returned, so
            // callers can keep appending.
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun putInt(preferences: SharedPreferences, key: String, value: Int) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, reporting no success or failure.
            preferences.edit().putInt(key, value).apply()
        }
    }
}
