/*
 * Gives the recents' use cases, repositories and records the names and parameter names their menu
 * coroutines call them by. Each member only forwards to one existing member, passing the same
 * arguments in the same order and adding no logic of its own.
 */
package com.privatia.shield.blocked.ui

import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleWhiteListUseCase
import app.contact.filter.ContactAggregateRecord
import app.contacts.ContactsRepositoryHolder
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import repository.ContactRepository

/* The recents' use cases under the names and parameter names their menu coroutines call them by. */

fun ReportNumberUseCase.enqueueReport(contactId: Long, address: String, isCallItem: Boolean, smsPayload: SmsPayload?, callPayload: EmailPayload?) =
    enqueueReport(contactId, address, isCallItem, smsPayload, callPayload)

val RecentCallMenuViewModel.reportSender get() = sendBWlistReport

/**
 * Passes all four arguments to invoke by position, so their order must match invoke's parameters.
 */
suspend fun ToggleWhiteListUseCase.toggleWhitelistIfExists(callLogId: Long, phoneNumber: String, active: Boolean, whitelisted: Boolean) =
    invoke(callLogId, phoneNumber, active, whitelisted)

val ContactsRepositoryHolder.repository get() = contactsRepository
val ContactAggregateRecord.contactId get() = id
/**
 * Looks the contact up by id through getContactEmail.
 */
fun ContactRepository.findAggregateById(id: Long) = getContactEmail(id)
suspend fun ContactRepository.findByNumber(number: String, exact: Boolean) = getContactsByNumber(number, exact)
