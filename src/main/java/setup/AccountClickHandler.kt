package setup

import androidx.lifecycle.ViewModelProvider
import app.model.DialogModel
import com.privatia.shield.email.ui.EmailAccountsFragment
import com.privatia.shield.email.ui.EmailAccountsViewModel

/** A tapped account row opens that mailbox, through the screen's events as its intent extra does (written from EmailAccountsFragment). */
class AccountClickHandler(private val fragment: EmailAccountsFragment) : (DialogModel) -> Unit {
    override fun invoke(model: DialogModel) {
        ViewModelProvider(fragment)[EmailAccountsViewModel::class.java].events.value =
            EmailAccountsViewModel.UiEvent.OpenAccount(model.accountUuid)
    }
}
