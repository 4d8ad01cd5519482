/*
 * Shows one tab of paged recent SMS items in a RecyclerView and switches between the list, an
 * empty view and a sync progress bar based on the paging load state. A tapped row goes to
 * `recentsViewModel.navigateToCallDetailsMenu`. The resulting `SmsDetailsState` in `uiState` opens
 * a bottom sheet, or shows a toast when the contact name is empty, and is then reset to null.
 * Search text flows from the parent-scoped `SearchQueryViewModel` into this tab's view model and
 * back out through `searchQueryLiveData` to the adapter. The view binding and filter popup live
 * only from `onCreateView` to `onDestroyView`, so callbacks reach them through nullable access.
 */
package app.spam

import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ExpandableListView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.blocked.nav.FilterOptionsBuilder
import app.blocked.nav.GroupExpandableAdapter
import app.databinding.RecentSmsFragmentBinding
import app.dialog.AdapterDataObserver
import app.dialog.CallsHost
import app.logging.AppLogger
import app.galberia.RecentSmsAdapter
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.RecentCallMenuBottomSheet
import com.privatia.shield.core.domain.model.SmsPayload
import dagger.hilt.android.AndroidEntryPoint
import stml.shield.stmlsmscommon.data.model.Type

@AndroidEntryPoint
class RecentCallsFragment : BaseCustomFragment(), CallsHost {

    /**
     * Non-null only between onCreateView and onDestroyView; observers and listeners use safe
     * calls, so callbacks arriving after the view is gone do nothing.
     */
    private var binding: RecentSmsFragmentBinding? = null

    private val recentsViewModel: SpamSmsViewModel by viewModels()

    /**
     * Scoped to the parent fragment, so every tab hosted by the same parent shares one query
     * instance.
     */
    private val sharedViewModel: SearchQueryViewModel by viewModels(
        ownerProducer = { requireParentFragment() })

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // All three entries use group 0, order 0 and the anchor view's id as item id, so only
        // their titles differ.
        menu.setHeaderTitle("Choose a color")
        val id = v.id
        menu.add(0, id, 0, "Yellow")
        menu.add(0, id, 0, "Gray")
        menu.add(0, id, 0, "Cyan")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // This local binding is captured by the load state listener below; the field is assigned
        // only after the RecyclerView is fully set up.
        val binding = RecentSmsFragmentBinding.inflate(inflater, container)
        binding.recyclerView.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The click only forwards the row's fields; the bottom sheet is opened later when the
            // view model publishes SmsDetailsState to uiState.
            val recentSmsAdapter = RecentSmsAdapter { item ->
                recentsViewModel.navigateToCallDetailsMenu(
                    item.matcherId, item.logDate,
                    item.resolveSenderName(context),
                    item.senderPhoneNumber, payload = SmsPayload(item.senderPhoneNumber,
                        body = item.text),
                    firstName = item.firstName, phoneNumber = item.senderPhoneNumber,
                    type = item.type,
                    severity = item.severity,
                    origin = item.origin,
                    topSpammer = item.topSpammer,
                    lastName = item.lastName,
                    isGroup = item.isGroup,
                    isPremiumLookup = item.isPremiumLookup,
                    )
            }
            // Toggles the empty view and the sync progress from the paging load state
            recentSmsAdapter.addLoadStateListener { loadState ->
                if (loadState.source.refresh is LoadState.NotLoading &&
                    loadState.append.endOfPaginationReached &&
                    recentSmsAdapter.itemCount < 1
                ) {
                    // Reached only when the refresh has finished, the end of paging is reached and
                    // there are no rows, e.g. NotLoading, endOfPaginationReached true and
                    // itemCount 0.
                    binding.recyclerView.isVisible = false
                    binding.emptyListView.isVisible = true
                    AppLogger.log("Empty list visible")
                    // Goes through the nullable field rather than the captured local, so a load
                    // state arriving after onDestroyView touches nothing.
                    this@RecentCallsFragment.binding?.syncProgress?.isVisible = false
                } else {
                    // Only a source refresh shows the progress bar; an append in progress keeps it
                    // hidden.
                    if (loadState.source.refresh is LoadState.Loading) {
                        this@RecentCallsFragment.binding?.syncProgress?.isVisible = true
                    } else {
                        this@RecentCallsFragment.binding?.syncProgress?.isVisible = false
                    }
                    binding.recyclerView.isVisible = true
                    binding.emptyListView.isVisible = false
                    AppLogger.log("Empty list gone")
                }
            }
            adapter = recentSmsAdapter
            // Inside apply, `this` is the RecyclerView, so the observer is given the list view
            // itself.
            adapter?.registerAdapterDataObserver(
                AdapterDataObserver(
                    this
                )
            )
        }

        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing and clearing the popup lets the next view build a new one and register its
        // observer against the new viewLifecycleOwner.
        filterPopup?.dismiss()
        filterPopup = null
        binding = null
    }

    private var filterPopup: PopupWindow? = null

    override fun onShowOptionsMenu(anchorView: View) {
        // Built once per view and reused on later taps, so the observer below is registered only once.
        if (filterPopup == null) {
            val filterPopupView =
                layoutInflater.inflate(R.layout.popup_recents, null)

            filterPopup = PopupWindow(filterPopupView, WRAP_CONTENT, WRAP_CONTENT, true).apply {
                animationStyle = android.R.style.Animation_Dialog
            }

            val expandableListView: ExpandableListView =
                filterPopupView.findViewById(R.id.lstExpList)
            // Seeds the groups from the current sortAndFilterOptions; the !! throws if that
            // LiveData has no value yet.
            val adapter = GroupExpandableAdapter(
                requireContext(),
                FilterOptionsBuilder.createFilterGroupsWithoutType(requireContext(),
                    recentsViewModel.sortAndFilterOptions.value!!)
            )
            expandableListView.setAdapter(adapter)
            val groupsLiveData = adapter.groupsLiveData

            // Every group change replaces sortAndFilterOptions with type forced to this tab's
            // spamSmsType, or null when none is set, so the popup never changes the type.
            groupsLiveData.observe(viewLifecycleOwner) { options ->
                AppLogger.log("Filtering settings $options")
                recentsViewModel.apply {
                    options!!.let {
                        sortAndFilterOptions.value =
                            it.toBuilder().setType(spamSmsType?.let { type -> Type.deserialize(type) })
                                .build()
                    }
                }
            }
        }

        // Shows the same popup under the anchor on every tap, including the first.
        filterPopup?.showAsDropDown(anchorView)
    }

    companion object {
        private const val INITIAL_STATE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Submitting with the view's lifecycle ties the paging collection to the view, so it stops
        // when the view is destroyed.
        recentsViewModel.results.observe(viewLifecycleOwner) { pagingData ->
            pagingData?.let {
                AppLogger.log("Recent calls paging data received")
                (binding?.recyclerView?.adapter as? RecentSmsAdapter)?.apply {
                    // Passes the view's lifecycle, not the fragment's, to the paging adapter.
                    submitData(viewLifecycleOwner.lifecycle, pagingData)
                }
            }
        }

        recentsViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            uiState?.let {
                // Other UiState kinds are ignored here but still cleared below.
                if (uiState is SpamSmsViewModel.UiState.SmsDetailsState) {
                    // A null or empty contact name leads to the toast instead of the sheet.
                    if (!uiState.contactName.isNullOrEmpty()) {
                        // showNow commits the sheet synchronously into the child fragment manager.
                        RecentCallMenuBottomSheet.Factory.newLookupInstance(
                            sender = uiState.threadId,
                            senderPhoneNumber = uiState.address,
                            date = uiState.timestamp,
                            messageBody = uiState.body,
                            contactName = uiState.contactName,
                            type = uiState.type,
                            severity = uiState.severity,
                            origin = uiState.origin,
                            isSpam = uiState.isSpam,
                            isBlocked = uiState.isBlocked,
                            firstName = uiState.displayName,
                            lastName = uiState.formattedDate,
                            payload = uiState.payload,
                            isOutgoing = uiState.isOutgoing
                        ).showNow(childFragmentManager, "RecentCallMenuBottomSheet")
                    } else {
                        context?.let {
                            Toast.makeText(
                                it,
                                R.string.hidden_number_not_supported, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                // Clearing the value keeps the one-shot event from reopening the sheet when a new
                // observer attaches and receives the latest value.
                recentsViewModel.uiState.value = null
            }
        }

        // Only non-null queries are copied, so a null from the shared model leaves this tab's
        // query unchanged.
        sharedViewModel.query.observe(viewLifecycleOwner) {
            it?.let {
                recentsViewModel.searchQuery.value = it
            }
        }

        recentsViewModel.searchQueryLiveData.observe(viewLifecycleOwner) {
            it?.let {
                (binding?.recyclerView?.adapter as? RecentSmsAdapter)?.apply {
                    searchQuery = it
                    // Rebinds every current row with a payload, e.g. 20 items → positions 0 to 19,
                    // so the adapter's bind gets "search_query_payload" in its payload list.
                    notifyItemRangeChanged(0, itemCount, "search_query_payload")
                }
            }
        }
    }
}
