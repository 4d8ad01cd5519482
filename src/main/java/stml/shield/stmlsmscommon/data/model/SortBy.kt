/*
 * Four list orderings: by name in either direction, or by date.
 */
package stml.shield.stmlsmscommon.data.model

enum class SortBy {
    A_Z, Z_A, NEWEST_FIRST, OLDEST_FIRST
}
