package ui.hilt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.blocked.nav.DispatchingClickListener
import app.blocked.usecases.IsFreemiumUser
import app.databinding.RecyclerViewBinding
import com.privatia.shield.R
import menuitem.MoreMenuItem
import moremenu.MoreMenuAdapter

/**
 * The spam tab's sheet (MainActivity.showSpamMenu shows it as `spam.SpamMenuListBottomSheet`), written from its
 * callers: the user's freemium check, the spam calls and SMS pagers' rows, and its spam emails row, which goes on through the shared click listener
 * (kind 2) to the spam emails or, for a freemium user, the email accounts. Its rows are the More sheet's.
 */
class EmailAccountsSheet : HiltInjectedFragment() {
    lateinit var isFreemium: IsFreemiumUser

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerViewBinding.inflate(inflater, container, false).also { binding ->
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            // The spam tab holds the three spam screens (MainActivity marks it for each): calls, SMS and emails.
            binding.recyclerView.adapter = MoreMenuAdapter(listOf(
                MoreMenuItem(R.string.spam_calls_toolbar_title, R.drawable.ic_filter_by_severity) { open(R.id.navigation_spam_pager) },
                MoreMenuItem(R.string.spam_sms_toolbar_title, R.drawable.ic_filter_by_severity) { open(R.id.navigation_spam_sms_pager) },
                MoreMenuItem(R.string.spam_emails_toolbar_title, R.drawable.ic_email) { DispatchingClickListener(this, 2).onClick(binding.root) }
            ))
        }.root

    private fun open(destination: Int) {
        findNavController().navigate(destination)
        dismiss()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
