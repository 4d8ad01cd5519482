/*
 * Three-way blocking status stored as its constant name; any unrecognized string deserializes to
 * NOT_SET.
 */
package stml.shield.stmlsmscommon.data.model

enum class BlockingState {
    BLACKLISTED,
    WHITELISTED,
    NOT_SET;

    fun serialize() = name

    companion object {
        /**
         * Matching is exact and case-sensitive, so "blacklisted" also yields NOT_SET.
         */
        fun deserialize(state: String): BlockingState {
            values().forEach {
                if (it.name == state) {
                    return it
                }
            }

            return NOT_SET
        }
    }
}
