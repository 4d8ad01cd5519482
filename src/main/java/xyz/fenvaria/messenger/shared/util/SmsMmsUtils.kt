package xyz.fenvaria.messenger.shared.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.provider.Telephony
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Reads the phone's SMS provider (Telephony.Sms) for the messenger's database.
 */
object SmsMmsUtils {

    /** The app graph's entry point for the messenger's SMS helpers (the app's graph lists it). */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface StmlProvider

    /**
     * One conversation for each SMS thread of the phone, newest thread first: its numbers (joined by
     * ", "), newest date and text, and read only when every message of the thread is read.
     */
    fun queryConversations(context: Context): List<Conversation> {
        val cursor = context.contentResolver.query(
            Telephony.Sms.CONTENT_URI,
            arrayOf(Telephony.Sms.THREAD_ID, Telephony.Sms.ADDRESS, Telephony.Sms.DATE, Telephony.Sms.BODY, Telephony.Sms.READ),
            null, null, "${Telephony.Sms.DATE} DESC"
        ) ?: return emptyList()
        val byThread = LinkedHashMap<Long, Conversation>()
        cursor.use {
            while (it.moveToNext()) {
                val conversation = byThread.getOrPut(it.getLong(0)) {
                    Conversation(id = it.getLong(0), timestamp = it.getLong(2), snippet = it.getString(3), read = true)
                }
                if (it.getInt(4) == 0) conversation.read = false
                val address = it.getString(1)
                val numbers = conversation.phoneNumbers?.split(", ").orEmpty()
                if (!address.isNullOrBlank() && address !in numbers) {
                    conversation.phoneNumbers = (numbers + address).joinToString(", ")
                }
            }
        }
        for (conversation in byThread.values) {
            conversation.title = conversation.phoneNumbers
            conversation.idMatcher = conversation.phoneNumbers?.split(", ")
                ?.map { PhoneNumberUtils.clearFormatting(it, true).takeLast(7) }?.sorted()?.joinToString("")
        }
        return byThread.values.toList()
    }

    /** The SMS of one thread, newest first; null when the provider can't be read. */
    fun queryConversation(conversationId: Long, context: Context): Cursor? =
        context.contentResolver.query(
            Telephony.Sms.CONTENT_URI, null, "${Telephony.Sms.THREAD_ID} = ?",
            arrayOf(conversationId.toString()), "${Telephony.Sms.DATE} DESC"
        )

    /**
     * The message table's values for the SMS under the cursor. message_system_uri is the SMS's
     * uri in the provider, which tells a synced message from a new one.
     */
    fun processMessage(cursor: Cursor, conversationId: Long, context: Context): List<ContentValues> {
        val smsType = cursor.getInt(cursor.getColumnIndexOrThrow(Telephony.Sms.TYPE))
        val read = cursor.getInt(cursor.getColumnIndexOrThrow(Telephony.Sms.READ)) != 0
        val values = ContentValues(12)
        values.put("conversation_id", conversationId)
        values.put("type", messageType(smsType))
        values.put("data", cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.BODY)))
        values.put("timestamp", cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.Sms.DATE)))
        values.put("mime_type", "text/plain")
        values.put("read", read)
        values.put("seen", read)
        if (smsType == Telephony.Sms.MESSAGE_TYPE_INBOX) {
            values.put("message_from", cursor.getString(cursor.getColumnIndexOrThrow(Telephony.Sms.ADDRESS)))
        }
        values.put("sent_device", 0L)
        values.put("message_blocked", false)
        val id = cursor.getLong(cursor.getColumnIndexOrThrow(Telephony.Sms._ID))
        values.put("message_system_uri", ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id).toString())
        return listOf(values)
    }

    /** Watches the phone's messages; the returned function stops watching. */
    fun registerObserver(context: Context, observer: ContentObserver): () -> Unit {
        context.contentResolver.registerContentObserver(Telephony.Sms.CONTENT_URI, true, observer)
        return { context.contentResolver.unregisterContentObserver(observer) }
    }

    // The messenger's message types: 0 received, 1 sent, 2 sending, 3 error.
    private fun messageType(smsType: Int) = when (smsType) {
        Telephony.Sms.MESSAGE_TYPE_INBOX -> 0
        Telephony.Sms.MESSAGE_TYPE_OUTBOX, Telephony.Sms.MESSAGE_TYPE_QUEUED -> 2
        Telephony.Sms.MESSAGE_TYPE_FAILED -> 3
        else -> 1
    }
}
