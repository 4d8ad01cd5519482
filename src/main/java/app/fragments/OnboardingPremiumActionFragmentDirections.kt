package app.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.privatia.shield.R

/** The premium setup page's way past the offer, written from OnboardingPremiumActionFragment. */
object OnboardingPremiumActionFragmentDirections {
    fun actionPremiumActionFragmentToBackupPromptFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_PremiumActionFragment_to_BackupPromptFragment)
}
