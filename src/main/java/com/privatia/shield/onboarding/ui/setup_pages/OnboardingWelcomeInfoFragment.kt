/*
 * Inflates the welcome info page, looks up six views by ID so that a missing one fails at once,
 * and wires the next button to NextAction. NextAction forwards the click to the parent fragment
 * when that parent implements OnboardingNextListener; in the pager this moves forward a page or
 * finishes onboarding, and with any other parent the click does nothing. ErrorAction shows its
 * message in a TextDialogFragment through the child fragment manager, and only while a context is
 * available.
 */
package com.privatia.shield.onboarding.ui.setup_pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.consent.ConsentFlowController
import app.dialog.TextDialogFragment
import onboarding.OnboardingInfoBaseFragment
import onboarding.OnboardingNextListener
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.core.components.StmlImageView
import me.grantland.widget.AutofitTextView
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

class OnboardingWelcomeInfoFragment : OnboardingInfoBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(
            R.layout.fragment_onboarding_welcome_info, parent, false
        )
        // Each lookup throws NullPointerException naming the missing resource, so a layout that
        // lacks one of these IDs fails during inflation.
        val descriptionTv: TextView = view.findViewById(R.id.OnboardingWelcomeInfoFragment_desc)
            ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(
                            R.id.OnboardingWelcomeInfoFragment_desc
                        )
                    )
                )
        val titleIv: StmlImageView = view.findViewById(R.id.OnboardingWelcomeInfoFragment_iv)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.OnboardingWelcomeInfoFragment_iv
                    )
                )
            )
        val margin0Space: Space = view.findViewById(R.id.OnboardingWelcomeInfoFragment_margin_0)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.OnboardingWelcomeInfoFragment_margin_0
                    )
                )
            )
        val margin1Space: Space = view.findViewById(R.id.OnboardingWelcomeInfoFragment_margin_1)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.OnboardingWelcomeInfoFragment_margin_1
                    )
                )
            )
        val nextBtn: StmlButton = view.findViewById(R.id.OnboardingWelcomeInfoFragment_next)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.OnboardingWelcomeInfoFragment_next
                    )
                )
            )
        val autofitTextView: AutofitTextView =
            view.findViewById(R.id.OnboardingWelcomeInfoFragment_top_title)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        view.resources.getResourceName(
                            R.id.OnboardingWelcomeInfoFragment_top_title
                        )
                    )
                )
        // The cast throws ClassCastException unless the layout root is a NestedScrollView.
        val root = view as NestedScrollView

        // Each click builds a new NextAction that holds this fragment and runs it at once.
        nextBtn.setOnClickListener { NextAction(this).invoke() }

        return root
    }

    /**
     * The action resolves the parent when it is invoked, not when it is created. The safe cast
     * turns a parent that lacks OnboardingNextListener into a no-op instead of a crash.
     */
    class NextAction(private val fragment: OnboardingWelcomeInfoFragment) : () -> Unit {
        override fun invoke() {
            (fragment.parentFragment as? OnboardingNextListener)?.onNext()
        }
    }

    /**
     * The string argument is shown as the dialog message. The "CONSENT_ERROR" tag names the dialog
     * within this fragment's childFragmentManager.
     */
    class ErrorAction(private val fragment: OnboardingWelcomeInfoFragment): (String) -> Unit {
        override fun invoke(p1: String) {
            with(fragment) {
                // Skipped when the fragment is not attached. The cast assumes the context is a
                // FragmentContextWrapper and throws otherwise.
                context?.also { context ->
                    TextDialogFragment.factory.showMessage(
                        context as FragmentContextWrapper, p1, childFragmentManager, "CONSENT_ERROR"
                    )
                }
            }
        }
    }



    /**
     * As a lateinit property, reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var consentService: ConsentFlowController


    companion object {
        const val UNSET = 0
    }
}
