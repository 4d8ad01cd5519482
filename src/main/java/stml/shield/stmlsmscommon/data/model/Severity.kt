/*
 * Converts the three severity levels to and from their constant names as strings.
 */
package stml.shield.stmlsmscommon.data.model

enum class Severity {
    DANGEROUS, AVERAGE, UNKNOWN;

    fun serialize(): String = this.name

    companion object {

        /**
         * Only the exact constant name matches, so "dangerous" in lowercase throws
         * IllegalArgumentException.
         */
        fun deserialize(type: String): Severity = values().firstOrNull {
            type == it.name
        } ?: throw IllegalArgumentException("not found $type. Unable to serialize")

    }



}
