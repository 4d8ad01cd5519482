package lookup

import com.privatia.shield.core.data.api.model.ApiLookupResult

/** One row of a number lookup: the found person or company, as the search list shows it. */
data class LookupResult(
    val id: String,
    val name: String?,
    val address: String?,
    val details: String,
    val isCompany: Boolean,
) {
    companion object {
        /** The name is the found one, else the owner's; only the exact "True" marks a company. */
        fun from(result: ApiLookupResult) = LookupResult(
            id = result.id,
            name = listOfNotNull(result.firstname, result.lastname).joinToString(" ").ifBlank { null }
                ?: listOfNotNull(result.ownerFirstname, result.ownerLastname).joinToString(" ").ifBlank { null },
            address = result.streetAddress,
            details = listOfNotNull(result.streetAddress, result.zip, result.city).joinToString(", "),
            isCompany = result.company == "True",
        )
    }
}
