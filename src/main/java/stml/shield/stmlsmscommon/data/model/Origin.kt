/*
 * Converts the three origin values to and from their constant names as strings.
 */
package stml.shield.stmlsmscommon.data.model

enum class Origin {
    COMPANY, PERSON, UNKNOWN;

    fun serialize(): String = this.name

    companion object {

    /**
     * Matching is exact and case-sensitive, so any other string throws IllegalArgumentException.
     */
    fun deserialize(type: String): Origin = values().firstOrNull {type == it.name }
        ?: throw IllegalArgumentException("not found $type. Unable to serialize")

  }



}
