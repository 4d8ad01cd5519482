/*
 * Stands in for the on-device smart reply library's model types (not served): a conversation's
 * message, a suggested reply and the predictor's result, which the app's JNI predictor
 * (com/google/android/gms/predictondevice/jni) passes to and from its native code.
 */
package com.google.android.gms.predictondevice

/** One message of the conversation. */
class ReplyContextElement(val text: String, val timestampMillis: Long, val userId: String)

/** One suggested reply with its score. */
class SmartReply(val text: String, val score: Float)

/** The predictor's answer: its status (0 fine, 1 a sensitive conversation) and the replies. */
class SmartReplyResult @JvmOverloads constructor(val status: Int = 0, replies: Array<SmartReply>? = null) {
    val replies: List<SmartReply> = replies?.toList() ?: emptyList()
}
