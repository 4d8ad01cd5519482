/*
 * Inflates a one-button layout bound to its view model; a click asks the parent fragment to move
 * on, but only when that parent is an OnboardingNextListener, so any other parent or none makes
 * the click do nothing.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.ActionButtonBinding

class OnboardingEmailInfoFragment : YesNoDialogHiltFragment() {

    companion object {
        const val FIRST_INDEX = 0
    }

    /* View model. */

    private val viewModel: OnboardingEmailInfoViewModel by viewModels()

    /* Fragment handlers. */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = ActionButtonBinding.inflate(inflater, container, false)

        // Initialize view elements.
        binding.actionButton.setOnClickListener {
            // Show next view.
            (parentFragment as? onboarding.OnboardingNextListener)?.onNext()
        }

        // Bind inflated view holder.
        binding.viewModel = viewModel
        // With the view's lifecycle owner set, the binding follows the view model's LiveData only
        // while this view exists.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }
}
