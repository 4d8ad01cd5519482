/*
 * Makes a popUpTo option inclusive, popping the target destination too.
 */
package app.onboarding

import androidx.navigation.PopUpToBuilder

internal object InclusivePopUpTo : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }

}
