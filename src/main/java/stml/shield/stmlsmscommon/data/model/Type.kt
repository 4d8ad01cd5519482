/*
 * Converts the four message categories to and from their constant names as strings.
 */
package stml.shield.stmlsmscommon.data.model

enum class Type {
    SALES, SURVEY, SCAM, OTHER;

    fun serialize(): String = this.name

    companion object {

        /**
         * Lookup is exact and case-sensitive, and any string that names no constant throws
         * IllegalArgumentException.
         */
        fun deserialize(type: String): Type = Type.values().firstOrNull {
            type == it.name
        } ?: throw IllegalArgumentException("not found $type. Unable to serialize")
    }


}
