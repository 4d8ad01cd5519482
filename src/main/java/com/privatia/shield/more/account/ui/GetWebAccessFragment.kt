/*
 * Shows the web-access account screen through a data binding tied to the view model, with a
 * toolbar item that navigates up through MainActivity. It then reacts to two one-shot LiveData
 * streams: events either copy a code to the clipboard and briefly show an inline toast view, or
 * open a web page in a browser. Error messages open a text dialog instead.
 */
package com.privatia.shield.more.account.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.privatia.shield.R
import com.privatia.shield.core.MainActivity
import app.databinding.AccountDetailBinding as FragmentGetWebAccessBinding
import app.dialog.TextDialogFragment
import filter.FilterOptionItem

class GetWebAccessFragment : BaseFragment() {

    val viewModel: GetWebAccessViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FragmentGetWebAccessBinding.inflate(inflater, container, false).apply {
                setViewModel(this@GetWebAccessFragment.viewModel)
                // Binding to the view lifecycle stops LiveData updates when the view is destroyed,
                // even while the fragment itself lives on.
                lifecycleOwner = viewLifecycleOwner
                toolbar.setViewModel(
                    FilterOptionItem(requireContext().getString(R.string.fragment_get_web_access), true) {
                        (activity as? MainActivity)?.onSupportNavigateUp()
                    })
            }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event == null) return@observe

            // Setting null marks the event consumed, so a recreated view does not replay it when
            // it observes again. The null this delivers is skipped by the check above.
            viewModel.events.value = null

            if (event is GetWebAccessViewModel.WebAccessEvent.ShowMessage) {
                // Copy the code to the clipboard
                context?.also { context ->
                    (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.also {
                        it.setPrimaryClip(ClipData.newPlainText("Example", event.code))
                    }
                }

                // The lookup goes through the fragment's current view, so nothing is shown if the
                // view is gone or the layout lacks this id.
                this@GetWebAccessFragment.view?.findViewById<TextView?>(R.id.GetWebAccessFragment_toast)?.also { toast ->
                    toast.isVisible = true
                    // The toast is hidden again 1500 ms later.
                    toast.postDelayed({ toast.isVisible = false }, 1500)
                }
            } else if (event is GetWebAccessViewModel.WebAccessEvent.Dismissed) {
                startActivity(
                    Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://telemarkkinointikielto.fi/"))
                )
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // The error is cleared for the same reason as events.
            viewModel.errorMessage.value = null
            // If the fragment is detached, the already cleared error is dropped without a dialog.
            context?.also { context ->
                TextDialogFragment.newInstance(context.getString(R.string.error), it, context.getString(R.string.ok), null).showNow(childFragmentManager, "Error Dialog")
            }
        }
    }
}
