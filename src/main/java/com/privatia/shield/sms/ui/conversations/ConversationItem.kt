package com.privatia.shield.sms.ui.conversations

/** A list that can hold one expanded conversation; -1 when none is expanded. */
interface ConversationItem {
    val expandedId: Long
}
