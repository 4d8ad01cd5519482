package ui.hilt

import app.blocked.usecases.IsFreemiumUser

/** The email accounts sheet, written from its one caller (the shared click listener): the user's freemium check. */
class EmailAccountsSheet : HiltInjectedFragment() {
    lateinit var isFreemium: IsFreemiumUser

    companion object {
        const val DEFAULT_MODE = 0
    }
}
