package app.model

/** An e-mail account row of the account lists; alreadyPrefixed false marks a row shown blurred. */
data class DialogModel(val accountUuid: String, val email: String, val alreadyPrefixed: Boolean) {
    val id: String get() = accountUuid
}
