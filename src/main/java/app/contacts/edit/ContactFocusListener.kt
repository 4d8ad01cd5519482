/*
 * Reacts only to focus gain, scrolling the form's scroll container to its bottom.
 */
package app.contacts.edit

import android.view.View
import com.privatia.shield.contacts.ui.EditProfileBottomSheet.FocusRunnable
import app.databinding.ContactFormBinding

/**
 * Scrolls the form down when a view gains focus
 */
class ContactFocusListener(private val binding: ContactFormBinding) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            binding.scrollContainer.fullScroll(View.FOCUS_DOWN)
            // Queues FocusRunnable on the container to run 200 ms after this immediate scroll.
            binding.scrollContainer.postDelayed(FocusRunnable(binding), 200)
        }
    }

}
