/*
 * Holds one stored contact row, with its phone number details, flags and update time, and gives it
 * value semantics. equals and hashCode cover the same eighteen fields, and toString prints all of
 * them. The JsonClass annotation lets Moshi's code generator build its JSON adapter, and each
 * JvmField mark exposes its property to Java as a plain public field.
 */
package com.privatia.shield.core.data.database.model

import com.squareup.moshi.JsonClass

/**
 * lastUpdateTimestamp is the only property without a default, so it is the only constructor
 * argument a caller must supply. The ids default to 0, visibleContact defaults to true, and the
 * other flags default to false.
 */
@JsonClass(generateAdapter = true)
class ContactRecord(
    @JvmField val rowId: Long = 0,
    @JvmField val userDefinedId: Long? = null,
    @JvmField val contactId: Long = 0,
    @JvmField val rawContactId: Long = 0,
    @JvmField val phoneNumber: String? = null,
    @JvmField val idMatcher: String? = null,
    @JvmField val displayName: String? = null,
    @JvmField val contactType: Int? = null,
    @JvmField val imageUri: String? = null,
    @JvmField val normalizedNumber: String? = null,
    @JvmField val nationalNumber: String? = null,
    @JvmField val systemUri: String? = null,
    @JvmField val lookupKey: String? = null,
    @JvmField val premiumLookup: Boolean = false,
    @JvmField val visibleContact: Boolean = true,
    @JvmField val userDefined: Boolean = false,
    @JvmField val lastUpdateTimestamp: Long,
    @JvmField val premiumLookupId: String? = null
) {
    override fun toString(): String {
        // Some labels differ from the property names: rowId prints as id, displayName as name,
        // contactType as type and imageUri as image.
        return "ContactRecord(id=$rowId, userDefinedId=$userDefinedId, contactId=$contactId, rawContactId=$rawContactId, " +
                "phoneNumber=$phoneNumber, idMatcher=$idMatcher, name=$displayName, type=$contactType, image=$imageUri, " +
                "normalizedNumber=$normalizedNumber, nationalNumber=$nationalNumber, systemUri=$systemUri, " +
                "lookupKey=$lookupKey, premiumLookup=$premiumLookup, visibleContact=$visibleContact, " +
                "userDefined=$userDefined, lastUpdateTimestamp=$lastUpdateTimestamp, premiumLookupId=$premiumLookupId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so only another ContactRecord can be equal to this one, and no
        // subclass can break symmetry.
        if (other !is ContactRecord) return false
        // Fields are compared one at a time and the first difference returns false. A nullable
        // field counts as equal when both sides are null.
        if (rowId != other.rowId) return false
        if (userDefinedId != other.userDefinedId) return false
        if (contactId != other.contactId) return false
        if (rawContactId != other.rawContactId) return false
        if (phoneNumber != other.phoneNumber) return false
        if (idMatcher != other.idMatcher) return false
        if (displayName != other.displayName) return false
        if (contactType != other.contactType) return false
        if (imageUri != other.imageUri) return false
        if (normalizedNumber != other.normalizedNumber) return false
        if (nationalNumber != other.nationalNumber) return false
        if (systemUri != other.systemUri) return false
        if (lookupKey != other.lookupKey) return false
        if (premiumLookup != other.premiumLookup) return false
        if (visibleContact != other.visibleContact) return false
        if (userDefined != other.userDefined) return false
        // Because the timestamp is compared, two records that differ only in update time are not
        // equal.
        if (lastUpdateTimestamp != other.lastUpdateTimestamp) return false
        if (premiumLookupId != other.premiumLookupId) return false
        return true
    }

    // Booleans contribute 1 or 0 to the hash.
    override fun hashCode(): Int {
        // Hashes the same fields as equals, in the same order, so equal records always get equal
        // hashes. Long.hashCode folds the high and low 32 bits together, so rowId 2 gives 2, and a
        // null userDefinedId then gives 2 * 31 + 0 = 62.
        var result = rowId.hashCode()
        // A null nullable field adds 0, which keeps the hash defined for every combination of
        // nulls.
        result = result * 31 + (userDefinedId?.hashCode() ?: 0)
        result = result * 31 + contactId.hashCode()
        result = result * 31 + rawContactId.hashCode()
        result = result * 31 + (phoneNumber?.hashCode() ?: 0)
        result = result * 31 + (idMatcher?.hashCode() ?: 0)
        result = result * 31 + (displayName?.hashCode() ?: 0)
        result = result * 31 + (contactType?.hashCode() ?: 0)
        result = result * 31 + (imageUri?.hashCode() ?: 0)
        result = result * 31 + (normalizedNumber?.hashCode() ?: 0)
        result = result * 31 + (nationalNumber?.hashCode() ?: 0)
        result = result * 31 + (systemUri?.hashCode() ?: 0)
        result = result * 31 + (lookupKey?.hashCode() ?: 0)
        result = result * 31 + (if (premiumLookup) 1 else 0)
        result = result * 31 + (if (visibleContact) 1 else 0)
        result = result * 31 + (if (userDefined) 1 else 0)
        result = result * 31 + lastUpdateTimestamp.hashCode()
        // Int multiplication silently wraps on overflow, so a long record still produces a valid
        // hash with no extra handling.
        result = result * 31 + (premiumLookupId?.hashCode() ?: 0)
        return result
    }
}
