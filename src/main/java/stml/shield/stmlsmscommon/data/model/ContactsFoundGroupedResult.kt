/*
 * Holds match results indexed two ways, by id matcher and by phone number. It resolves a
 * conversation by trying the id matcher first and falling back to the number.
 */
package stml.shield.stmlsmscommon.data.model

data class ContactsFoundGroupedResult(
    var byIdMatcher: Map<String, ContactFoundInfo>,
    var byNumber: Map<String, ContactFoundInfo>,
) {
    /**
     * Null or empty keys are skipped, so findConversation(null, "") returns null.
     */
    fun findConversation(
        idMatcher: String?,
        number: String?,
    ): ContactFoundInfo? {
        if (!idMatcher.isNullOrEmpty()) {
            val conv = byIdMatcher[idMatcher]
            if (conv != null) {
                return conv
            }
        }
        if (!number.isNullOrEmpty()) {
            val conv = byNumber[number]
            if (conv != null) {
                return conv
            }
        }
        return null
    }

    fun isEmpty(): Boolean {
        return byIdMatcher.isEmpty() && byNumber.isEmpty()
    }

}
