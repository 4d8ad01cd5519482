package app.onboarding

import i2.s0_2

/**
 * Stateless: it only sets a to true on whichever builder it is given.
 */
internal object InclusivePopUpTo : (s0_2) -> Unit {
    override fun invoke(builder: s0_2) {
        builder.a = true
    }

}
