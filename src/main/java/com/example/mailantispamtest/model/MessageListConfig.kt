package com.example.mailantispamtest.model

import com.melletix.k9.Account
import com.melletix.k9.controller.MessageReference
import com.melletix.k9.search.LocalSearch

/** What a message list shows: the search and its order (written from RecentEmailsFragment). */
data class MessageListConfig(
    val search: LocalSearch,
    val hideReadMessages: Boolean,
    val sortType: Account.SortType,
    val sortAscending: Boolean,
    val sortDateAscending: Boolean,
    val activeMessage: MessageReference?
)
