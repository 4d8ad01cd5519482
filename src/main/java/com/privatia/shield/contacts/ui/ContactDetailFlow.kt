/*
 * Builds a flow of contact details for a detail screen and emits it once into a LiveData scope. It
 * checks three cases in order. An unsaved contact known only by email becomes a one-shot flow
 * built from the view model's email info. If no filter record is pending, the repository's
 * observation of the contact is mapped through processData, so each database update yields a new
 * detail. Otherwise a one-shot detail is built from the pending filter record. Each path emits
 * exactly one flow and returns.
 */
package com.privatia.shield.contacts.ui

import androidx.lifecycle.LiveDataScope
import contactdetail.ContactDetailUI as ContactDetail
import kotlinx.coroutines.flow.Flow
import app.contacts.ContactsObserver
import logging.AppLogger
import calllog.CallSeverity
import com.privatia.shield.core.data.database.model.ContactGrouped
import contact.model.CompositeKey
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ContactDetailFlow(
    private val contactRepository: ContactsObserver,
    private val viewModel: ContactDetailViewModel,
    private val contactId: Long
) {

    /**
     * The unsaved check runs first, so while isUnsavedContact is true a pending filter record is
     * ignored. The database path is taken only when isUnsavedContact is false and no filter record
     * is pending.
     */
    suspend operator fun invoke(collector: LiveDataScope<Flow<ContactDetail?>>) {

        AppLogger.log("ContactDetailFlow. start: ${System.currentTimeMillis()}")
        // Handle unsaved contact case
        if (viewModel.isUnsavedContact()) {
            // This assumes isUnsavedContact implies an email is set. A null email throws here.
            val email = viewModel.email!!
            // Contact id 0 and userDefined true mark a detail that is not stored. Its single email
            // is keyed to the userDefinedIdKey marker. If emailInfo is null, every copied field is
            // null and topSpammer is false.
            val contactDetail = ContactDetail(
                contactId = 0L,
                phoneNumbers = emptyMap(),
                emails = mapOf(email to listOf(EditProfileBottomSheet.userDefinedIdKey)),
                displayName = viewModel.emailInfo?.displayName,
                firstName = viewModel.emailInfo?.firstName,
                lastName = viewModel.emailInfo?.lastName,
                avatar = viewModel.emailInfo?.avatar,
                blockingState = viewModel.emailInfo?.blockingState,
                severity = CallSeverity.CallSeverityMapper.map(viewModel.emailInfo?.severity),
                type = viewModel.emailInfo?.type,
                origin = viewModel.emailInfo?.origin,
                additionalInfo = null,
                normalizedNumbers = listOf(),
                userDefined = true,
                isPremium = false,
                topSpammer = viewModel.emailInfo?.topSpammer == true,
                postalAddress = null,
                isBasePremiumContact = false
            )
            collector.emit(flowOf(contactDetail))
            return
        }

        // This dispatcher is used in every later step: starting the observation, mapping rows in
        // processData and resolving the blocking state.
        val dispatcher = viewModel.dispatchersProvider.io()

        if (!viewModel.isFilterRecordPending()) {
            // Handle existing contact case with database observation
            val contactDataFlow = withContext(dispatcher) {
                AppLogger.log("ContactDetailFlow. observe contact: ${System.currentTimeMillis()}")
                // Only the start of the observation runs inside withContext. The returned flow is
                // collected later, on the dispatcher set by flowOn below.
                contactRepository.observeContacts(viewModel.scope, contactId)
            }

            // flowOn moves both the upstream and this map, and so processData, onto the IO
            // dispatcher. A null emission from the repository passes through as a null detail.
            val contactEntityFlow = contactDataFlow.map { it?.processData() }.flowOn(dispatcher)
            AppLogger.log("ContactDetailFlow. map contact: ${System.currentTimeMillis()}")
            collector.emit(contactEntityFlow)
            return
        }
        // filterRecord may be null. Then both maps and normalizedNumbers are empty, the name
        // fields are null and topSpammer is false.
        val filterRecord = viewModel.filterRecord
        val numbers = filterRecord?.phoneNumber?.let {
            mapOf(it to listOf(EditProfileBottomSheet.userDefinedIdKey))
        } ?: emptyMap()

        // Build the contact detail from the filter record
        val contactDetail = ContactDetail(
            contactId = 0L,
            phoneNumbers = numbers,
            emails = filterRecord?.email?.let {
                mapOf(it to listOf(EditProfileBottomSheet.userDefinedIdKey))
            } ?: emptyMap(),
            displayName = filterRecord?.displayName,
            firstName = filterRecord?.firstName,
            lastName = filterRecord?.lastName,
            avatar = null,
            blockingState = withContext(dispatcher) {
                // This suspends while the constructor arguments are evaluated, so the detail is
                // emitted only after the lookup by email and phone returns.
                viewModel.blockingState.resolveBlockingState(
                    filterRecord?.email,
                    filterRecord?.phoneNumber
                )
            },
            severity = CallSeverity.CallSeverityMapper.map(filterRecord?.severity),
            type = filterRecord?.type,
            origin = filterRecord?.origin,
            additionalInfo = null,
            normalizedNumbers = filterRecord?.phoneNumber?.let {
                // The raw number stays as the key in phoneNumbers, and only its formatted form
                // goes into normalizedNumbers.
                listOf(viewModel.formatPhoneNumber(it))
            } ?: emptyList(),
            userDefined = false,
            isPremium = false,
            topSpammer = filterRecord?.topSpammer ?: false,
            isBasePremiumContact = false
        )
        collector.emit(flowOf(contactDetail))
    }

    /**
     * Converts one grouped database result into a detail. The address joins the non-blank parts
     * among street, zip and city with ", ". For example, "Main St", a blank zip and "Town" give
     * "Main St, Town". All blank parts give null.
     */
    private fun ContactGrouped.processData(): ContactDetail? {
        AppLogger.log("ContactDetailFlow. innerMap contact: ${System.currentTimeMillis()}")
        // Formatted phone numbers
        val numbers = nameCandidates

        AppLogger.log("Formatted numbers: $numbers")

        // Process numbers map
        val numbersMap = mutableMapOf<String, MutableList<CompositeKey>>()
        // Rows sharing a number collect all their keys. For example, two rows for "123" with
        // rowIds 5 and 7 give "123" -> [key(5), key(7)]. A row with no number is filed under the
        // empty-string key.
        contactRecord.forEach {
            val number = it.phoneNumber.orEmpty()
            numbersMap.getOrPut(number) {
                mutableListOf()
            }.add(CompositeKey(it.rowId.toString(), it.userDefinedId))
        }

        // Process emails map
        val emailsMap = mutableMapOf<String, MutableList<CompositeKey>>()
        // Emails are grouped the same way, using the record id as the first key part.
        emailRecord.forEach {
            emailsMap.getOrPut(it.email) {
                mutableListOf()
            }.add(CompositeKey(it.id, it.userDefinedId))
        }

        // Build address string
        val postalAddress = streetAddress
            ?.takeIf { it.isNotBlank() }
            .let { street ->
                zip
                    ?.takeIf { it.isNotBlank() }
                    .let { zip ->
                        city
                            ?.takeIf { it.isNotBlank() }
                            .let { city ->
                                listOf(street, zip, city)
                                    .filterNotNull()
                                    .joinToString(", ")
                                    .takeIf { it.isNotBlank() }
                            }
                    }
            }

        val aggregateInfo = getAggregateInfo()
        // Every value is derived from this group's records. userDefined is true only for a
        // negative contactId. isPremium is false when there is no detailRecord.
        // isBasePremiumContact requires a non-empty premiumLookupKey. normalizedNumbers takes
        // nameCandidates as it stands.
        val contactDetail = ContactDetail(
            contactId = contactId,
            phoneNumbers = numbersMap,
            emails = emailsMap,
            displayName = aggregateInfo.displayName,
            firstName = aggregateInfo.firstName,
            lastName = aggregateInfo.lastName,
            avatar = aggregateInfo.avatar,
            blockingState = aggregateInfo.blockingState,
            severity = CallSeverity.CallSeverityMapper.map(aggregateInfo.severity),
            type = aggregateInfo.type,
            origin = aggregateInfo.origin,
            additionalInfo = detailRecord?.additionalInfo,
            normalizedNumbers = numbers,
            userDefined = contactId < 0L,
            isPremium = detailRecord?.isPremiumLookup ?: false,
            topSpammer = aggregateInfo.topSpammer,
            postalAddress = postalAddress,
            isBasePremiumContact = premiumLookupKey?.isNotEmpty() == true,
        )

        AppLogger.log("Contact info: $contactDetail")
        return contactDetail
    }
}
