/*
 * Shows a bottom sheet with two buttons that open the terms and the privacy policy in a browser,
 * and a third that dismisses it. The links come from the injected provider, which must be set
 * before the view is created and is asked again on each click.
 */
package com.privatia.shield.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bottomsheet.BottomSheetBase
import com.privatia.shield.databinding.FragmentItemListDialogListDialogBinding
import javax.inject.Inject
import app.contacts.AppLinksProvider

class PolicyBottomSheet : BottomSheetBase() {
    // Provides the policy links opened by the buttons
    @Inject
    lateinit var settings: AppLinksProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentItemListDialogListDialogBinding.inflate(inflater, container, false).apply {
        policyBottomSheetTermsOfUserBtn.setOnClickListener {
            settings.buildAppLinks().termsAndConditions.launchUrlOnBrowser(it.context)
        }

        policyBottomSheetPrivacyPolicyBtn.setOnClickListener {
            settings.buildAppLinks().privacyPolicy.launchUrlOnBrowser(it.context)
        }

        policyBottomSheetCloseBtn.setOnClickListener {
            dismiss()
        }
    }.root
}
