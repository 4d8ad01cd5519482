package repository

import com.privatia.shield.core.data.database.model.ContactGrouped

/** Adds the matching filter records to contacts (implemented by contacts.StmlContactPopulator). */
interface ContactPopulator {
    suspend fun populateContactsWithFilterDbInfo(contacts: List<ContactGrouped>): List<ContactGrouped>
}
