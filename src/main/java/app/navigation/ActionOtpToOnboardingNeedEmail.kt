/*
 * Navigation directions from the OTP screen to the screen that asks for an email, passing the
 * phone number as a plain string under phoneNumber. actionId is fixed at construction.
 */
package app.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.privatia.shield.R

public data class ActionOtpFragmentToOnboardingNeedEmailFragment(
  public val phoneNumber: String
) : NavDirections {
  override val actionId: Int = R.id.action_OtpFragment_to_OnboardingNeedEmailFragment

  public override val arguments: Bundle
    @Suppress("CAST_NEVER_SUCCEEDS")
    get() {
      val result = Bundle()
      result.putString("phoneNumber", this.phoneNumber)
      return result
    }
}
