package xyz.fenvaria.messenger.shared.data.model

import androidx.paging.PagingSource
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult

/** A page source of messages with the contact search result it was built from. */
class MessagePageWithInfo(
    val page: PagingSource<Int, MessageWithConversation>,
    val result: ContactsFoundGroupedResult,
)
