package domain

/** The contact mapper the app's graph hands to contacts.StmlUserDefinedContactsRepository; none of its members is called. */
class ContactMapper
