package ralnetec.ui

import app.email.recent.RalneTecUi
import com.privatia.shield.blocked.domain.model.EmailStmlInfo

/**
 * EmailClickAction fits this non-null type because it also accepts null info.
 */
class ItemClickListener(
    val clickListener: (RalneTecUi, EmailStmlInfo) -> Unit
)
