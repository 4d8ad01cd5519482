/*
 * Keeps an in-memory record of deprecated app events, read from the restrictive data setting of
 * the fetched app settings, and removes those events from outgoing batches. loadDeprecatedEvents
 * fills deprecatedEventNames and deprecatedEvents from that JSON. filterDeprecatedEvents later
 * reads deprecatedEventNames and removes matching events in place, but only while the enabled flag
 * is true. Both methods return at once when CrashShieldHandler.isTracked returns true, and they
 * pass any uncaught Throwable to reportCrash instead of throwing it.
 */
package app.deprecation

import app.fensatix.CrashShieldHandler
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import org.json.JSONObject

internal object DeprecatedEventCache {

    /**
     * Gate for filterDeprecatedEvents; nothing in this object sets it, so filtering stays off
     * until a caller sets it to true.
     */
    @JvmField
    var enabled = false
    /**
     * Events that are kept but list some parameters as deprecated; each load that finds a
     * non-empty setting clears and rebuilds it.
     */
    @JvmField
    val deprecatedEvents = arrayListOf<DeprecatedEvent>()
    /**
     * Names of whole events to drop; loads add to this set but do not clear it, so names from
     * earlier loads remain.
     */
    @JvmField
    val deprecatedEventNames = hashSetOf<String>()

    @JvmStatic
    fun filterDeprecatedEvents(events: ArrayList<AppEvent>) {
        if (CrashShieldHandler.isTracked(DeprecatedEventCache::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // Removing through the iterator keeps the walk valid; with names {a}, a batch [a, b,
            // a] becomes [b].
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                if (deprecatedEventNames.contains(iterator.next().name)) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(DeprecatedEventCache::class.java, t)
        }
    }

    /**
     * This data structure will be a JSON object with following structure
     *
     *  {
     *    "event1_name":{
     *      "is_deprecated_event":"boolean_val",
     *      "deprecated_param":[
     *            "param_key1",
     *            "param_key2"
     *             ]
     *    },
     *    "event2_name":{
     *      "deprecated_param":[
     *            "param_key1",
     *             ...
     *             ]
     *    }
     *    ...
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShieldHandler.isTracked(this)) {
            return
        }
        try {
            val applicationId = FacebookSdk.getApplicationId()
            val appSettings: FetchedAppSettings? =
                FetchedAppSettingsManager.queryAppSettings(
                    applicationId,
                    false
                )
            if (appSettings == null) {
                return
            }
            val jsonString = appSettings.restrictiveDataSetting
            if (jsonString != null && jsonString.isNotEmpty()) {
                val jsonObject = JSONObject(jsonString)
                deprecatedEvents.clear()
                val eventNames: Iterator<String> = jsonObject.keys()
                while (eventNames.hasNext()) {
                    val currEventName = eventNames.next()
                    // getJSONObject throws JSONException when the value is not an object, which
                    // ends the whole load in the Exception catch and keeps the entries already
                    // read.
                    val currEventDetail: JSONObject? = jsonObject.getJSONObject(currEventName)
                    if (currEventDetail != null) {
                        // For {"a":{"is_deprecated_event":true},"b":{"deprecated_param":["x"]}}, a
                        // goes into the name set and b becomes DeprecatedEvent(b, [x]); an event
                        // with neither key gets an empty parameter list.
                        if (currEventDetail.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(currEventName)
                        } else {
                            val deprecatedParamJsonArray =
                                currEventDetail.optJSONArray("deprecated_param")
                            val currDeprecatedEvent =
                                DeprecatedEvent(currEventName, ArrayList())
                            if (deprecatedParamJsonArray != null) {
                                val deprecatedParams =
                                    Utility.convertJSONArrayToList(
                                        deprecatedParamJsonArray
                                    )
                                currDeprecatedEvent.deprecateParams = deprecatedParams
                            }
                            deprecatedEvents.add(currDeprecatedEvent)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed settings are ignored.
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(this, t)
        }
    }

    /**
     * Event name paired with the parameter keys listed under deprecated_param.
     */
    internal class DeprecatedEvent(
        var eventName: String,
        var deprecateParams: List<String>
    )
}
