package preferences

import app.preferences.PreferenceStore
import com.melletix.k9.Account

/**
 * The app user's details that a new mail account takes: its name is the user's email.
 */
class PreferencesRepository(private val store: PreferenceStore) {
    fun getEmail(): String? = store.emailInfo?.email

    fun accountName(): String? = getEmail()

    fun getDefaultName(): String? = getEmail()

    companion object {
        /** Messages deleted here are deleted at an IMAP or Gmail server too. */
        @JvmStatic
        fun getDefaultDeletePolicy(type: String): Account.DeletePolicy =
            if (type == "imap" || type == "gmail") Account.DeletePolicy.ON_DELETE else Account.DeletePolicy.NEVER
    }
}
