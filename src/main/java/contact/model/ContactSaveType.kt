package contact.model

/** How a contact is saved (StmlContactsRepository.saveContact branches on the order). */
enum class ContactSaveType { BLOCKING_STATE_ONLY, NEW_CONTACT, USER_DEFINED_ONLY }
