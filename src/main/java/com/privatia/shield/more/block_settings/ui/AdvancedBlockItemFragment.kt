/*
 * A fragment that shows a recycler list of blocking entries for the block type given in its
 * navigation arguments. The adapter's callbacks turn added, removed or typed entries into strings
 * for the view model. The fragment also observes the current block type and one-shot UI events.
 * The binding is held from onCreateView until onDestroyView, and observers reach it null-safely.
 */
package com.privatia.shield.more.block_settings.ui

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import model.AccountType as BlockType
import app.databinding.RecyclerBinding
import app.dialog.TextDialogFragment
import filter.FilterOptionItem
import app.settings.AdvancedBlockItemCallbacks
import app.settings.AdvancedBlockItemFragmentArgs
import app.settings.BaseAdvancedBlockItemFragment
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper

class AdvancedBlockItemFragment : BaseAdvancedBlockItemFragment() {
    private val args by navArgs<AdvancedBlockItemFragmentArgs>()
    private val viewModel by viewModels<AdvancedBlockItemViewModel>()
    private var binding: RecyclerBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = RecyclerBinding.inflate(inflater, container, false).also { binding ->
        with(binding.recyclerView) {
            // The header label uses the title resource of the block type resolved from
            // args.settingsType. It is created hidden, and its click action is empty.
            binding.includedLayout.viewModel = FilterOptionItem(
                text = requireContext().getString(BlockType.fromValue(args.settingsType).titleRes),
                visible = false
            ) {

            }

            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            itemAnimator = null
            // List items contribute their name and country items contribute their code. Any other
            // item kind is ignored for both adding and removing.
            val callbacks = AdvancedBlockItemCallbacks(itemAdded = {
                when (it) {
                    is BlockListItem.ListItem -> {
                        viewModel.onItemInserted(it.name)
                    }
                    is BlockListItem.Country -> {
                        viewModel.onItemInserted(it.countryWithCode.code)
                    }
                    else -> {}
                }
            }, itemRemoved = {
                when (it) {
                    is BlockListItem.ListItem -> {
                        viewModel.removeItem(it.name)
                    }
                    is BlockListItem.Country -> {
                        viewModel.removeItem(it.countryWithCode.code)
                    }
                    else -> {}
                }
            }, itemAddedFromInput = { query ->
                if (query?.isNotBlank() == true) {
                    // For WithCode block types the typed text is first converted with toCode, for
                    // example a typed country turned into its code. Other types store the query
                    // unchanged.
                    viewModel.onItemInserted(
                        viewModel.blockType.run {
                            (this as? BlockType.WithCode)?.toCode(query) ?: query
                        }
                    )

                    // The search text is cleared only after a successful insert, so the input
                    // resets for the next entry.
                    viewModel.searchQuery.value = ""
                }
            })
            // The adapter is given the view model's searchQuery itself, so clearing it above also
            // reaches the adapter.
            adapter = AdvancedBlockAdapter(callbacks, viewModel.searchQuery, viewLifecycleOwner)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            val tv = TextView(requireContext())

            tv.inputType = InputType.TYPE_CLASS_PHONE
        }
        // Data binding needs this lifecycle owner before it can observe LiveData used in the
        // layout, scoped to the view's lifetime.
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is refreshed on every block type change. If the binding or adapter is gone,
        // nothing happens.
        viewModel.currentBlockType.observe(viewLifecycleOwner) { type ->
            (binding?.recyclerView?.adapter as? AdvancedBlockAdapter)?.updateBlockType(type)
        }

        viewModel.uiEvents.observe(viewLifecycleOwner) { event ->
            event?.let {
                // Setting null first makes the last event not replay when the observer attaches
                // again. The null emission this causes is skipped by event?.let.
                viewModel.uiEvents.value = null // Consume the event

                when (it) {
                    is AdvancedBlockItemViewModel.UiEvent.ShowErrorEvent -> {
                        val messageResId = it.messageResId
                        // Error events without a message resource are consumed but show no dialog.
                        if (messageResId != null) {
                            context?.let { context ->
                                TextDialogFragment.showResourceIn(context as FragmentContextWrapper, messageResId, childFragmentManager, "ErrorMessage")
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onDestroyView() {
        // The binding is cleared so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
        super.onDestroyView()
    }


}
