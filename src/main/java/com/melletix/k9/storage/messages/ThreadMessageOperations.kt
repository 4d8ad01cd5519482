/*
 * Builds ThreadHeaders from a message's ID and its In-Reply-To and References headers, each joined
 * by AddressUtils.joinHeaderValues.
 */
package com.melletix.k9.storage.messages

import com.melletix.k9.mail.Message
import mailutils.AddressUtils

fun Message.toThreadHeaders(): ThreadHeaders {
    return ThreadHeaders(
        messageId = messageId,
        inReplyTo = AddressUtils.joinHeaderValues(getHeader("In-Reply-To")),
        references = AddressUtils.joinHeaderValues(getHeader("References"))
    )
}
