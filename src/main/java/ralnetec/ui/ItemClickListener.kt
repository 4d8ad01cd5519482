package ralnetec.ui

import app.email.recent.RecentEmailUi
import com.privatia.shield.blocked.domain.model.EmailStmlInfo

/**
 * The row passes a message's lookup info when there is one, else null (EmailClickAction accepts both).
 */
class ItemClickListener(
    val clickListener: (RecentEmailUi, EmailStmlInfo?) -> Unit
)
