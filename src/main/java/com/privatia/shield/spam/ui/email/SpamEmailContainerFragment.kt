/*
 * Hosts the spam email list inside a single frame layout and supplies its toolbar. onCreateView
 * inflates the frame and places the list fragment in the SpamEmail_container slot through the
 * child fragment manager. It then builds an OptionsToolbarConfig whose options callback passes the
 * more-menu anchor on to the last child fragment, if that child is a CallsHost.
 */
package com.privatia.shield.spam.ui.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.replace
import app.databinding.RootFrameBinding
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.email.RecentEmailsFragment
import app.dialog.CallsHost
import spam.ui.HiltSpamBaseFragment
import toolbar.OptionsToolbarConfig

class SpamEmailContainerFragment : HiltSpamBaseFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val rootBinding = RootFrameBinding.inflate(inflater, container, false)
        val root = rootBinding.root

        // Reuses the child tagged "SpamEmails" when one exists, so a recreated view keeps the same
        // list fragment. A new RecentEmailsFragment, given this fragment's arguments, is built only
        // when none exists.
        childFragmentManager.commit {
            val fragment: Fragment? =
                childFragmentManager.findFragmentByTag("SpamEmails")
            if (fragment == null) {

                replace<RecentEmailsFragment>(
                    R.id.SpamEmail_container,
                    "SpamEmails",
                    arguments
                )

            } else {
                replace(
                    R.id.SpamEmail_container,
                    fragment,
                    "SpamEmails"
                )
            }
        }

        val title = requireContext().getString(R.string.spam_emails_toolbar_title)

        // The options action finds its target when clicked, so it reaches whichever child is last
        // in the manager's list at that moment. A child that is not a CallsHost leaves the click
        // unhandled.
        rootBinding.contentBinding.v1ViewModel = OptionsToolbarConfig(
            title,
            {
                val x = childFragmentManager.fragments.last()
                if (x is CallsHost) {
                    x.onShowOptionsMenu(rootBinding.contentBinding.moreMenuOptions)

                }
            }
        )

        return root
    }

}
