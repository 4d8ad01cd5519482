/*
 * Holds thirteen nullable private string fields and gives value-based equality, hashing and a
 * readable string form over them. equals, hashCode and toString each read the same thirteen
 * fields, so two instances with matching field values compare equal and hash alike.
 */
package app.contact.filter

class LookupRecord {

    /**
     * Returns true for the same instance and false for anything that is not a LookupRecord;
     * otherwise it compares every field with ==, which treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LookupRecord) return false
        return id == other.id &&
            firstName == other.firstName &&
            lastName == other.lastName &&
            city == other.city &&
            cityId == other.cityId &&
            zip == other.zip &&
            streetAddress == other.streetAddress &&
            ownerFirstName == other.ownerFirstName &&
            ownerLastName == other.ownerLastName &&
            sex == other.sex &&
            subsType == other.subsType &&
            company == other.company &&
            searchTerm == other.searchTerm
    }

    // Hashes the same thirteen fields that equals compares
    override fun hashCode(): Int = arrayOf(
        id, firstName, lastName, city, cityId, zip, streetAddress,
        ownerFirstName, ownerLastName, sex, subsType, company, searchTerm
    ).contentHashCode()

    /**
     * Lists every field as name=value, and a null field prints as the text null.
     */
    override fun toString(): String {
        return "LookupRecord(id=$id, firstName=$firstName, lastName=$lastName, city=$city, cityId=$cityId, zip=$zip, streetAddress=$streetAddress, ownerFirstName=$ownerFirstName, ownerLastName=$ownerLastName, sex=$sex, subsType=$subsType, company=$company, searchTerm=$searchTerm)"
    }

    /**
     * Each field starts as null and, being private, is read only by the methods of this class.
     */
    private val id: String? = null
    private val firstName: String? = null
    private val lastName: String? = null
    private val city: String? = null
    private val cityId: String? = null
    private val zip: String? = null
    private val streetAddress: String? = null
    private val ownerFirstName: String? = null
    private val ownerLastName: String? = null
    private val sex: String? = null
    private val subsType: String? = null
    private val company: String? = null
    private val searchTerm: String? = null
}
