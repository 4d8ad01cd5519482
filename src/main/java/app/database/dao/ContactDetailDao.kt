package app.database.dao

import stml.shield.stmlsmscommon.data.model.Origin

/** Updates of a contact's detail row; the suspend members run through Room's coroutine executor. */
interface ContactDetailDao {
    suspend fun updateOrigin(id: Long, origin: Origin): Int

    suspend fun updatePremiumLookup(contactId: Long): Int

    fun deleteByContactId(contactId: Long)
}
