package app.onboarding

import com.privatia.shield.R
import androidx.navigation.NavOptionsBuilder

internal object PopUpToWelcomeOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // pop up to the welcome screen, inclusive
        options.popUpTo(R.id.WelcomeFragment, InclusivePopUpTo)
    }

}
