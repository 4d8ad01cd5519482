package xyz.fenvaria.messenger.shared.data

import android.content.Context
import com.privatia.shield.R

/** The MIME type of a plain text message, and the row text of a message that holds something else. */
object MimeType {
    const val TEXT_PLAIN = "text/plain"

    /** Names the kind of content (its major type, "image" for "image/png"). */
    fun getTextDescription(context: Context, mimeType: String): String =
        context.getString(R.string.message_attachment_description, mimeType.substringBefore('/'))
}
