package com.melletix.k9.message.extractors

import com.melletix.k9.mail.Message
import com.melletix.k9.mailstore.MessageFulltextExtractor

/** The full text of a message as it stands in its parts (untrimmed), or null when it has none. */
class MessageFulltextCreator private constructor(private val extractor: MessageFulltextExtractor) {
    fun createFulltext(message: Message): String? = extractor.extractText(message, false).takeIf { it.isNotEmpty() }

    companion object {
        @JvmStatic
        fun newInstance() = MessageFulltextCreator(MessageFulltextExtractor())
    }
}
