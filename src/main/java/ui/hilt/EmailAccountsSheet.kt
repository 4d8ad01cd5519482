package ui.hilt

import app.blocked.usecases.IsFreemiumUser
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The email accounts sheet, written from its one caller (the shared click listener): the user's freemium check. */
class EmailAccountsSheet : BottomSheetDialogFragment() {
    lateinit var isFreemium: IsFreemiumUser

    companion object {
        const val DEFAULT_MODE = 0
    }
}
