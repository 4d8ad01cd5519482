/*
 * Builds the About screen: it inflates the data-binding layout and hands a toolbar item and
 * AboutViewModel to it. It then watches the view model's updateState for one-shot events. Each
 * event is cleared as soon as it arrives and turned into a PolicyViewerActivity launch, either for
 * the terms of use or for the privacy policy, whose address comes from the injected
 * AppLinksProvider.
 */
package com.privatia.shield.more.about.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import com.privatia.shield.onboarding.ui.PolicyViewerActivity
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.AboutBinding as FragmentAboutBinding
import javax.inject.Inject
import app.contacts.AppLinksProvider
import filter.FilterOptionItem

@AndroidEntryPoint
class AboutFragment : BaseFragment() {

    private val aboutFragmentViewModel by viewModels<AboutViewModel>()

    @Inject
    lateinit var privacyLinks: AppLinksProvider

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binAboutFragment = FragmentAboutBinding.inflate(inflater, container, false)

        val title = requireContext().getString(R.string.AboutFragment_title)
        // The boolean next to the title is true only when the host is MainActivity. The click
        // lambda calls onSupportNavigateUp through a safe cast, so under any other host a click
        // does nothing.
        binAboutFragment.toolbar.setViewModel(FilterOptionItem(
            title, activity is MainActivity
        ) {
            (activity as? MainActivity)?.onSupportNavigateUp()
        })
        binAboutFragment.setViewModel(aboutFragmentViewModel)
        // Tying the binding to the view lifecycle lets LiveData-backed layout expressions update
        // while the view exists and stop after onDestroyView.
        binAboutFragment.lifecycleOwner = viewLifecycleOwner
        return binAboutFragment.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer along with the view, so a
        // recreated view does not add a second observer.
        aboutFragmentViewModel.updateState.observe(viewLifecycleOwner) { event ->
            event?.let {
                // Setting null before handling makes each event fire once. The null value reaches
                // this observer again but let skips it, and an observer attached after recreation
                // sees null instead of replaying the last launch.
                aboutFragmentViewModel.updateState.value = null
                when (it) {
                    AboutViewModel.UiEvent.OpenTermsOfUse -> {
                        // When the fragment is detached, activity is null and the event is
                        // dropped.
                        activity?.let { activity ->
                            privacyLinks.buildAppLinks()
                            // Terms of use are served from a fixed document
                            PolicyViewerActivity.Launcher.launch(
                                activity,
                                "https://terms.example/toc.pdf",
                                false
                            )
                        }
                    }

                    AboutViewModel.UiEvent.OpenPrivacyPolicy -> {
                        activity?.let { activity ->
                            PolicyViewerActivity.Launcher.launch(
                                activity,
                                privacyLinks.buildAppLinks().privacyPolicy,
                                false
                            )
                        }
                    }
                }
            }
        }
    }
}
