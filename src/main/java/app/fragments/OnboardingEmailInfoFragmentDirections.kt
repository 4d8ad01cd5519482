package app.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.privatia.shield.R

/** The onboarding email page's way on to the email entry page, written from OnboardingEmailInfoFragment. */
object OnboardingEmailInfoFragmentDirections {
    fun actionFragmentOnboardingEmailInfoToFragmentOnboardingEmail(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentOnboardingEmailInfo_to_fragmentOnboardingEmail)
}
