/*
 * Shows a paged list of recent calls inside a parent fragment that owns the search query, and
 * sends row taps and scroll requests through the view model's navigation events. onCreateView
 * builds the list and its adapter, whose click callback wraps the tapped row in a
 * NavigateToMenuEvent. onViewCreated then observes the filtered paging data, the navigation events
 * and both search query sources, and either opens a bottom sheet or scrolls the list. A scroll
 * request that arrives before any rows exist is parked in pendingScrollPosition and applied later
 * by the adapter's load-state listener.
 */
package com.privatia.shield.blocked.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.NativeAdTemplate
import app.blocked.nav.FilterOptionsBuilder
import app.blocked.nav.GroupExpandableAdapter
import app.blocked.nav.InjectableFragmentBase
import app.blocked.nav.RecentCallAdapter
import app.blocked.nav.SearchQueryViewModel
import app.databinding.ListLayoutBinding
import app.dialog.CallsHost
import app.dialog.OptionsMenuHost
import app.logging.AppLogger
import com.privatia.shield.R
import kotlinx.coroutines.launch

internal class RecentCallsFragment :
    InjectableFragmentBase(),
    CallsHost,
    OptionsMenuHost {

    /**
     * Holds a value only between onCreateView and onDestroyView, so callbacks reach the list
     * through safe calls.
     */
    private var binding: ListLayoutBinding? = null
    /**
     * Scoped to the parent fragment so the query typed there is shared with this screen;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val searchViewModel: SearchQueryViewModel by viewModels(ownerProducer = { requireParentFragment()})
    private val recentCallsViewModel: RecentCallsViewModel by viewModels()
    private var popupWindow: PopupWindow? = null
    private var filterMenu: NativeAdTemplate? = null
    /**
     * Set only when a NavigateToItemEvent arrives while the layout manager reports zero items, and
     * cleared once the load-state listener has scrolled.
     */
    private var pendingScrollPosition: Int? = null

    @SuppressLint("NewApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_recent_calls, container, false)
        val contactsLayoutList: ListLayoutBinding =
            ListLayoutBinding.bind(root)

        with(contactsLayoutList) {
            listView.layoutManager = LinearLayoutManager(
                listView.context, RecyclerView.VERTICAL, false
            )

            val contactAdapter: RecentCallAdapter =
                RecentCallAdapter { data ->
                    val event = RecentCallsViewModel.NavigationEvent.NavigateToMenuEvent(
                        data.contactId,
                        data.callId,
                        data.callerPhoneNumber,
                        data.logDate,
                        data.type,
                        data.severity,
                        data.origin,
                        data.getDisplayName(listView.context),
                        data.isPremiumLookup,
                        data.firstName,
                        data.lastName,
                        data.topSpammer
                    )
                    // The navigation call runs as a coroutine in the view model's scope, so the
                    // tap handler returns at once and the result comes back through
                    // navigationEvents.
                    recentCallsViewModel.scope.launch {
                        recentCallsViewModel.navigate(
                            event
                        )
                    }
                }
            // The empty view appears only when refresh has finished, append has reached the end
            // and there are no items, for example a finished load with 0 rows. While a load is
            // still running, the list stays visible.
            contactAdapter.addLoadStateListener { loadStates ->
                if (loadStates.source.refresh is LoadState.NotLoading && loadStates.append.endOfPaginationReached && contactAdapter.itemCount < 1) {
                    listView.visibility = View.GONE
                    titleView.visibility = View.VISIBLE
                    AppLogger.log("Empty list visible")
                } else {
                    listView.visibility = View.VISIBLE
                    titleView.visibility = View.GONE
                    pendingScrollPosition?.let { pos ->
                        AppLogger.log("Scroll to pending position: $pos")
                        // The scroll happens only once the layout manager has items; until then
                        // the position stays pending for a later load-state change.
                        if (binding?.listView?.layoutManager?.itemCount != null && binding?.listView?.layoutManager?.itemCount!! > 0) {
                            binding?.listView?.layoutManager?.scrollToPosition(pos)
                            pendingScrollPosition = null
                        }
                    }
                    AppLogger.log("Empty list gone")
                }
            }

            listView.adapter = contactAdapter

            // Published after the adapter is attached, so observers set up in onViewCreated find a
            // RecentCallAdapter on the list.
            binding = this
        }

        return root
    }

    override fun onShowOptionsMenu(anchorView: View) {
        // The popup and its filter adapter are built on the first call only; later calls reuse
        // them and just show the popup again.
        if (popupWindow == null) {
            val layoutInflater = layoutInflater
            val popUpView =  layoutInflater.inflate(R.layout.popup_recents, null)
            popupWindow = PopupWindow(
                popUpView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow?.animationStyle = android.R.style.Animation_Dialog
            val expandList = popUpView.findViewById<View>(R.id.lstExpList) as ExpandableListView
            // Filter groups start from the view model's current filter, and the non-null assertion
            // throws if that filter has no value yet.
            val groupAdapter: GroupExpandableAdapter =
                GroupExpandableAdapter(
                    requireContext(),
                    FilterOptionsBuilder.createDefaultFilterGroups(
                        requireContext(),
                        contentFilter = recentCallsViewModel.filter.value!!
                    )
                )
            expandList.setAdapter(groupAdapter)
            // Observed with the fragment as owner, so this observer lasts beyond a single view.
            // Every change from the popup replaces the view model's filter.
            groupAdapter.groupsLiveData.observe(this) { state ->
                AppLogger.log("Filtering settings $state")
                recentCallsViewModel.filter.value = state!!
            }
        }
        popupWindow?.showAsDropDown(anchorView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.log("RecentCallsFragment view created")
        super.onViewCreated(view, savedInstanceState)

        // Paging data is submitted against the view lifecycle, so loading stops when the view is
        // destroyed.
        recentCallsViewModel.filteredLogs.observe(this.viewLifecycleOwner) { data ->
            data?.let {
                AppLogger.log("Recent calls paging data received")
                (binding?.listView?.adapter as? RecentCallAdapter)?.submitData(
                    viewLifecycleOwner.lifecycle,
                    it
                )
            }
        }

        recentCallsViewModel.navigationEvents.observe(this.viewLifecycleOwner) { event ->
            event?.let {
                when (it) {
                    is RecentCallsViewModel.NavigationEvent.NavigateToMenuEvent -> {
                        // Calls with a null or empty number get a short toast instead of the
                        // action menu.
                        if (it.phoneNumber.isNullOrEmpty()) {
                            context?.let { ctx ->
                                Toast.makeText(
                                    ctx,
                                    com.privatia.shield.R.string.hidden_number_not_supported,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            // showNow adds the sheet to the child fragment manager right away
                            // rather than at a later commit.
                            RecentCallMenuBottomSheet.Factory.newCallLogInstance(
                                contactId = it.contactId,
                                recentId = it.callLogId,
                                phoneNumber = it.phoneNumber,
                                rawContactId = it.rawContactId,
                                type = it.type,
                                severity = it.severity,
                                origin = it.origin,
                                displayName = it.displayName,
                                blocked = it.blocked,
                                formattedDate = it.formattedDate,
                                subtitle = it.subtitle,
                                hasContact = it.hasContact
                            ).showNow(
                                childFragmentManager,
                                "RecentCallMenuBottomSheet"
                            )
                        }
                    }

                    is RecentCallsViewModel.NavigationEvent.NavigateToItemEvent -> {
                        val layoutManager = binding?.listView?.layoutManager
                        // An empty list means scrolling now would do nothing, so the position is
                        // kept for the load-state listener. A missing layout manager falls to the
                        // else branch, where the safe call does nothing.
                        if (layoutManager != null && layoutManager.itemCount == 0) {
                            pendingScrollPosition = it.position
                        } else {
                            AppLogger.log("Scroll to position: $pendingScrollPosition")
                            binding?.listView?.layoutManager?.scrollToPosition(it.position)
                        }
                    }
                }
                // The consumed event is reset so it is not replayed when the view is recreated;
                // the observer skips null values.
                recentCallsViewModel.navigationEvents.value = null
            }
        }

        // When arguments exist but lack the key, the default gives -1, which is still passed to
        // navigateToItem; only missing arguments skip the call.
        val recentId = this.arguments?.getLong("recentId", -1)
        if (recentId != null) {
            recentCallsViewModel.scope.launch {
                recentCallsViewModel.navigateToItem(recentId)
            }
        }

        // Observe search query changes from the parent's SearchQueryViewModel
        searchViewModel.searchQuery.observe(viewLifecycleOwner) { query ->
            query?.let {
                // Non-null queries from the parent are copied into this screen's view model, which
                // exposes them again through searchQueryLiveData.
                recentCallsViewModel.searchQuery.value = it
            }
        }

        // Observe search query changes from RecentCallsViewModel to update adapter
        recentCallsViewModel.searchQueryLiveData.observe(viewLifecycleOwner) { query ->
            query?.let {
                (binding?.listView?.adapter as? RecentCallAdapter)?.setSearchQuery(it)
            }
        }

    }

    /**
     * Each of the three entries uses the clicked view's id as its item id, so all three share the
     * same id.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu.setHeaderTitle("Choose a color")
        menu.add(Menu.NONE, v.id, Menu.NONE, "Yellow")

        menu.add(Menu.NONE, v.id, Menu.NONE, "Gray")
        menu.add(Menu.NONE, v.id, Menu.NONE, "Cyan")
    }

    /**
     * The binding is cleared so late callbacks see null. The popup is dismissed but its reference
     * is kept for reuse by onShowOptionsMenu.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        popupWindow?.dismiss()
    }
}
