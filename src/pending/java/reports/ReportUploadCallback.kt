/*
 * Graph request callback that marks every entry in validReports as sent once a response arrives
 * with no error and a JSON body whose success field is true.
 */
package reports

import com.facebook.GraphRequest
import graph.GraphResponse
import org.json.JSONException
import org.json.JSONObject
import storage.ReportStore

class ReportUploadCallback(val validReports: ArrayList<ReportEntry>) :
    GraphRequest.b {
    override fun a(response: GraphResponse) {
        // Mark all the submitted report entries as sent
        try {
            if (response.error == null) {
                val json: JSONObject? = response.jsonObject
                // A null body or false success leaves entries unmarked; a missing or non-boolean
                // success field throws JSONException, caught below, also leaving them unmarked.
                if (json?.getBoolean("success") == true) {
                    for (entry in validReports) {
                        ReportStore.markSent(entry.id)
                    }
                }
            }
        } catch (ex: JSONException) {
        }
    }
}
