/*
 * Handles an activity result for one of two fragments, chosen by kind. Kind 0 means the OTP
 * screen, and it fills the OTP field from a retrieved SMS. Any other value means the SMS
 * controller screen, and it either re-checks the default SMS app or leaves the screen. The
 * fragment is cast to the type that kind implies, so kind must match the fragment passed in.
 */
package app.navigation

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.privatia.shield.onboarding.ui.OtpFragment
import com.privatia.shield.sms.ui.SmsControllerFragment

class FragmentResultHandler(private val fragment: Fragment, val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when(kind) {
            0 -> {
                fragment as OtpFragment

                // In the OTP case, a result without an Intent is ignored, whatever its result
                // code.
                val data = result.data ?: return

                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

                        message?.let {
                            val pattern = "(\\d{5})"
                            // This takes the first run of five digits in the SMS: "Code 12345
                            // expires" gives "12345", and a message with no such run gives an
                            // empty string.
                            val otpNumber = Regex(pattern).find(message)?.value ?: ""

                            fragment.binding!!.run {
                                OtpFragmentOtpView.setText(otpNumber)
                            }
                        }
                    }
                    else -> {
                        // Other result codes only resolve the view model
                        fragment.viewModel
                    }
                }
            }
            else -> {
                fragment as SmsControllerFragment
                // RESULT_OK makes the fragment check the default SMS app again; any other code
                // pops this screen off the back stack.
                if (result.resultCode == Activity.RESULT_OK) fragment.checkDefaultSmsApp(
                    fragment.requireContext()
                )
                else fragment.findNavController().popBackStack()
            }
        }
    }
}
