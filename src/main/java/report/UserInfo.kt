/*
 * Holds a user's number, with an optional full name and email.
 */
package report

data class UserInfo(
    val number: String,
    val fullName: String?,
    val email : String?
)
