/*
 * Stands in for the smart reply library's suggestion callback (not served), under the name the
 * app's predictor model (predictondevice/jni/a_2) gives it.
 */
package smartreply

import com.google.android.gms.predictondevice.SmartReplyResult

fun interface SuggestCallback {
    fun onSuggest(result: SmartReplyResult)
}
