/*
 * Pairs a nullable string id with a nullable user-defined numeric id.
 */
package contact.model

data class CompositeKey(
    val id: String?,
    val userDefinedId: Long?
)
