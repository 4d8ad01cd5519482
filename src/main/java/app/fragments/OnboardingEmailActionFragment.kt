package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import app.databinding.FragmentOnboardingEmailActionBinding
import android.view.inputmethod.EditorInfo
import app.dialog.KeyboardVisibilityMonitor
import app.dialog.KeyboardVisibilityMonitor.KeyboardVisibilityState
import app.fragments.OnboardingEmailActionViewModel.EmailActionState
import app.logging.AppLogger
import onboarding.OnboardingNextListener

class OnboardingEmailActionFragment : InjectedFragmentBase() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /* View model. */

    val viewModel: OnboardingEmailActionViewModel by viewModels()

    /* Binding. */

    private var binding: FragmentOnboardingEmailActionBinding? = null

    /* Fragment handlers. */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentOnboardingEmailActionBinding.inflate(inflater, container, false).apply {
            // Bind inflated view holder.
            setViewModel(this@OnboardingEmailActionFragment.viewModel)
            // The view lifecycle owner, not the fragment, stops LiveData binding updates once the
            // view is destroyed, even if the fragment stays on the back stack.
            lifecycleOwner = viewLifecycleOwner

            // Set text view event handlers.
            // The editor actions of FragmentEditorActionListener (type 1) and EditorActionListener
            // (type 0), lambdas that R8 merged with screens not in yet (LoginFragment, the
            // messenger's SendMessageManager): Send submits, Next moves to the second field.
            passwordEdit.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEND) { this@OnboardingEmailActionFragment.viewModel.onContinueClicked(); true } else false
            }
            emailEdit.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) { passwordEdit.requestFocus(); true } else false
            }

            emailEdit.setOnFocusChangeListener(FieldFocusListener(this@OnboardingEmailActionFragment, this))
            passwordEdit.setOnFocusChangeListener(FieldFocusListener(this@OnboardingEmailActionFragment, this))
        }

        // The binding was assigned just above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle email request state
        viewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                EmailActionState.SUCCESS -> {
                    // Let the parent page continue.
                    val parent = parentFragment
                    // Only a OnboardingNextListener parent (the pager) is told to go on. With no
                    // parent or any other parent, SUCCESS has no effect.
                    if (parent is OnboardingNextListener) {
                        parent.onNext()
                    }
                    // Handled once: a recreated view's observer is not handed SUCCESS again.
                    (viewModel.state as MutableLiveData).value = null
                }
                EmailActionState.REQUESTING -> {
                    activity?.apply {
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                        // Hide keyboard.
                        currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
                    }
                }
                else -> {
                    // Do nothing.
                }
            }
        }

        // Hide views when keyboard is showing
        activity?.apply {
            // Tied to the view lifecycle, so keyboard events stop reaching this view when it is
            // destroyed.
            val keyboardMonitor = KeyboardVisibilityMonitor(this)
            keyboardMonitor.observe(viewLifecycleOwner) { state ->
                when (state) {
                    KeyboardVisibilityState.OPEN -> {
                        AppLogger.logger.log("Keyboard open")

                        // Keyboard open - remove from view
                        binding?.apply {
                            // The fields use GONE and give up their layout space. Caption and
                            // error only turn transparent, so they keep their space. On CLOSED the
                            // fields return at once, while the texts fade back in over 250 ms.
                            fieldsGroup.visibility = View.GONE
                            captionText.alpha = 0f
                            errorText.alpha = 0f
                        }
                    }
                    KeyboardVisibilityState.CLOSED -> {
                        AppLogger.logger.log("Keyboard close")

                        // Keyboard close - add to view
                        binding?.apply {
                            fieldsGroup.visibility = View.VISIBLE
                            captionText.animate().apply {
                                alpha(1f)
                                duration = 250L
                            }
                            errorText.animate().apply {
                                alpha(1f)
                                duration = 250L
                            }
                        }
                    }
                }
            }
        }
    }
}
