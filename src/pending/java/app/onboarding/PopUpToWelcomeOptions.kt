package app.onboarding

import com.privatia.shield.R
import i2.g0_2
import i2.s0_2

internal object PopUpToWelcomeOptions : (g0_2) -> Unit {
    override fun invoke(options: g0_2) {
        // pop up to the welcome screen, inclusive
        options.c = R.id.WelcomeFragment
        // After the builder runs, d ends as true, and e takes the builder's default b.
        options.d = false
        val popUpTo = s0_2()
        InclusivePopUpTo(popUpTo)
        options.d = popUpTo.a
        options.e = popUpTo.b
    }

}
