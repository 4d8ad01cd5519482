/*
 * Points the detail view model at a contact id, clearing email fields so isUnsavedContact turns
 * false.
 */
package com.privatia.shield.contacts.ui

class ContactIdSetter(
    private val fragment: ContactDetailFragment,
) : (Long) -> Unit {


    override fun invoke(contactId: Long) {

        fragment.viewModel.apply {
            emailInfo = null
            email = null
            contactIdLiveData.value = contactId
        }


    }
}
