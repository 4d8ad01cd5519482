/*
 * Shows the report form bound to ReportBlockedViewModel, titles its toolbar with a count of phone
 * numbers or emails taken from the navigation arguments, and reacts to the view model's LiveData
 * events. The binding exists only from onCreateView until onDestroyView, so every observer set up
 * in onViewCreated reaches views through the nullable field. The sent-state and error-message
 * events are cleared to null as soon as they are read, so each one is handled once. When the
 * keyboard opens, or the view model asks for focus, the scroll container is moved so the relevant
 * input can be seen.
 */
package com.privatia.shield.blocked.ui.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.dialog.KeyboardVisibilityMonitor
import app.dialog.TextDialogFragment
import report.BaseReportFragment
import app.report.FilePickResultCallback
import app.report.ReportFragmentArgs
import app.report.ReportSentDialogFragment
import app.report.ScrollOnFocusListener
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import filter.FilterOptionItem
import app.databinding.FragmentReportBinding
import app.databinding.FragmentReportContentContainer
import app.databinding.inflate
import app.databinding.item
import com.privatia.shield.R

class ReportFragment : BaseReportFragment() {

    /**
     * Public because onCreateView hands it to the layout as binding.viewModel.
     */
    val viewModel by viewModels<ReportBlockedViewModel>()
    private val navArgs by navArgs<ReportFragmentArgs>()
    /**
     * Non-null only between onCreateView and onDestroyView; the observers reach it with safe calls
     * and do nothing while it is null.
     */
    private var binding: FragmentReportBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentReportBinding.inflate(inflater, container, false)
        binding.apply {
            viewModel = this@ReportFragment.viewModel
            lifecycleOwner = viewLifecycleOwner

            // Handle keyboard focus and scrolling
            FragmentReportContentContainer.children.forEach { view ->
                if (view is EditText) {
                    // Only direct EditText children of the content container get this listener,
                    // and each one is built with the binding so it can scroll within it; inputs
                    // nested deeper get none.
                    view.onFocusChangeListener = ScrollOnFocusListener(binding, view)
                }
            }

            // Set toolbar item
            val reportTypeToQuantity = when (navArgs.reportType) {
                // For example, PHONE with 3 numbers uses the phone-number plural at quantity 3;
                // EMAIL and EMAIL_SENDER count emails instead, and every other type falls back to
                // the phone count.
                ReportType.PHONE -> R.plurals.fragment_report_phone_number to navArgs.marketerInfo.numbers.size
                ReportType.EMAIL, ReportType.EMAIL_SENDER -> R.plurals.fragment_report_email to navArgs.marketerInfo.emails.size
                else -> R.plurals.fragment_report_phone_number to navArgs.marketerInfo.numbers.size
            }
            val item = FilterOptionItem(
                resources.getQuantityString(
                    reportTypeToQuantity.first,
                    reportTypeToQuantity.second
                ),
                true
            ) {
                // Tapping the toolbar item leaves the screen by popping the back stack.
                findNavController().popBackStack()
            }
            toolbar.item = item
        }
        // Stored only after setup, so the observers in onViewCreated see a fully configured
        // binding.
        this.binding = binding

        return binding.root
    }

    @SuppressLint("Range")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard monitor is created only while the fragment is attached to an activity.
        activity?.let {
            KeyboardVisibilityMonitor(it).apply {
                observe(viewLifecycleOwner) { state ->
                    when (state) {
                        KeyboardVisibilityMonitor.KeyboardVisibilityState.OPEN -> {
                            binding?.let { binding ->
                                binding.FragmentReportContentContainer.focusedChild?.let {
                                    if (it is EditText) {
                                        // The container is scrolled to the input's x and y, which
                                        // are offsets within its parent, so the input is moved to
                                        // the top-left of the visible area.
                                        val focused = it as EditText
                                        // Get the position of the focused view
                                        val focusedY = focused.y.toInt()
                                        val focusedX = focused.x.toInt()
                                        // Scroll to make the focused view visible
                                        binding.scrollContainer.scrollTo(
                                            focusedX,
                                            focusedY
                                        )
                                    }
                                }
                            }

                        }

                        // Closing the keyboard leaves the scroll position as it is.
                        KeyboardVisibilityMonitor.KeyboardVisibilityState.CLOSED -> {
                        }
                    }
                }
            }
        }

        viewModel.sentState.observe(viewLifecycleOwner) { sentState ->
            if (sentState != null) {
                // Reset before acting, so the event is not handled again when the observer is
                // re-attached; the reset fires the observer once more, but the null check stops
                // it.
                viewModel.sentState.value = null
                if (sentState is ReportBlockedViewModel.SendState.Sent) {
                    // showNow adds the dialog to the parent's manager at once, so it is not
                    // removed when this fragment is popped on the next line.
                    ReportSentDialogFragment().showNow(parentFragmentManager, "ReportSentDialog")
                    findNavController().popBackStack()
                }
            }
        }

        viewModel.focusRequest.observe(viewLifecycleOwner) { direction ->
            if (direction != null && direction.shouldFocus) {
                val binding = binding
                // reasonFocus is checked first, so when both flags are set only the reason input
                // is scrolled to and focused.
                when {
                    direction.reasonFocus -> {
                        // For example, an input whose top is at 400 scrolls the container to y =
                        // 300.
                        binding?.reasonInput?.let { input ->
                            val scrollY = input.top // Adjust scroll position as needed
                            binding.scrollContainer?.let { scrollView ->
                                scrollView.scrollTo(0, scrollY - 100) // Scroll 100 pixels above the EditText
                            }
                        }
                        // Focus is requested after scrolling, so the scroll has already taken
                        // place when the input takes focus.
                        binding?.reasonInput?.requestFocus()
                    }

                    direction.contactFocus -> {
                        binding?.contactInput?.let { input ->
                            val scrollY = input.top // Adjust scroll position as needed
                            binding.scrollContainer?.let { scrollView ->
                                scrollView.scrollTo(0, scrollY - 100) // Scroll 100 pixels above the EditText
                            }
                        }
                        binding?.contactInput?.requestFocus()
                    }
                }
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                // Cleared at once, like sentState, so the same message does not open a second
                // dialog.
                viewModel.errorMessage.value = null
                context?.let {
                    // Only an OK button is shown, because negativeLabel is null, and the dialog
                    // belongs to this fragment's child manager.
                    TextDialogFragment.factory
                        .newInstance(
                            title = it.getString(R.string.error),
                            message = message,
                            positiveLabel = it.getString(R.string.ok),
                            negativeLabel = null,
                        ).showNow(childFragmentManager, "Error Dialog")
                }
            }
        }

        registerForActivityResult(
            StartActivityForResult(),
            FilePickResultCallback(this)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding drops the view references once the view is gone.
        binding = null
    }
}
