/*
 * Shows contacts in a RecyclerView fed by view-model live data, opens a detail screen on tap, and,
 * when a blocking state argument is present, removes a contact from a list on long press. Search
 * text from onMessage goes into the view model's searchQuery. A sort and filter popup is built
 * lazily, in onCreateView when the parent supplies an anchor or else in onShowOptionsMenu, and its
 * groups live data is written back into viewModel.filterOptions. onViewCreated observes the live
 * data stored by onCreateView, so that order matters. Taps travel through viewModel.events, which
 * is cleared after handling.
 */
package app.contacts.edit

import android.annotation.SuppressLint
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.PopupWindow
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.blocked.nav.FilterOptionsBuilder
import app.blocked.nav.GroupExpandableAdapter
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import app.databinding.RecyclerBinding2
import app.dialog.AdapterDataObserver
import app.dialog.AnchorViewProvider
import app.dialog.CallsHost
import app.letters.MenuBinding
import app.mail.helpers.navigateSafely
import app.search.MessageSink
import calllog.SortAndFilteringOptions
import com.privatia.shield.R
import com.privatia.shield.contacts.ContactsToDetail
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped
import com.privatia.shield.core.service.ContactsSyncWork
import kotlinx.coroutines.launch
import stml.shield.stmlsmscommon.data.model.BlockingState
import timber.log.Timber

class ContactsFragment : HiltSetupPageFragment(), CallsHost, MessageSink {

    private val viewModel: ContactsViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView, so later callbacks reach it through
     * safe calls.
     */
    private var binding: RecyclerBinding2? = null
    private var menuBinding: MenuBinding? = null

    /**
     * onDestroyView dismisses the popup but keeps this reference, so a recreated view reuses the
     * same popup and skips building it again.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Set only when onCreateView builds the popup, and kept across view recreation, so
     * onViewCreated can observe it again each time.
     */
    private var filterOptionsLiveData: MutableLiveData<SortAndFilteringOptions>? = null
    override fun onMessage(query: String) {
        val currentQuery = viewModel.searchQuery

        // Writing only on change keeps a repeated query, such as "ann" twice, from re-notifying
        // the view model's observers.
        if (currentQuery.value != query){
            currentQuery.value = query
        }

    }

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RecyclerBinding2.inflate(inflater, container, false).apply {
            this.viewModel = this@ContactsFragment.viewModel
            // Binding to the view lifecycle stops data-binding updates once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

            // The tap does not navigate directly; it posts a ContactSelection event that the
            // events observer in onViewCreated turns into navigation.
            val clickListener: (Pair<ContactGrouped, ContactUI>) -> Unit = {
                val contact = it.first
                this@ContactsFragment.viewModel.events.value =
                    ContactsViewModel.ContactEvent.ContactSelection(contact.contactId)
            }

            // A missing key yields null, which leaves the long-click listener unset.
            val blockingState = arguments?.getString("blocking_state_key")?.let { BlockingState.deserialize(it) }

            // Long click is only offered when a blocking state was passed in the arguments
            var longClickListener: ((Pair<ContactGrouped, ContactUI>) -> Unit)? = null
            if (blockingState != null){
                longClickListener = {
                    val contact = it.first
                    this@ContactsFragment.viewModel.scope.launch {
                        this@ContactsFragment.viewModel.removeFromList(contact.contactId, it.second.callerPhoneNumber)
                    }
                }
            }

            recyclerView.adapter = ContactListAdapter(clickListener, longClickListener)
            (recyclerView).adapter?.registerAdapterDataObserver(AdapterDataObserver(recyclerView))


            recyclerView.isNestedScrollingEnabled = false
            val adsParentFragment = parentFragment
            // Null when the parent does not implement AnchorViewProvider or returns no anchor, and
            // then no popup is built here.
            val anchorView = (adsParentFragment as? AnchorViewProvider)?.getAnchorView()
            val shouldShowOptionsMenu = anchorView != null
            if (shouldShowOptionsMenu) {
                if (popupWindow == null) {
                    val view = layoutInflater.inflate(R.layout.popup_recents, null)
                    this@ContactsFragment.popupWindow =
                        PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,true).apply {
                            animationStyle = android.R.style.Animation_Dialog
                        }
                    val list = view.findViewById<View>(R.id.lstExpList) as ExpandableListView

                    // The double-bang throws if the view model has no filter options yet, so they
                    // must be set before the view is created.
                    val adapter = GroupExpandableAdapter(requireContext(),
                        FilterOptionsBuilder.createFilterGroups(requireContext(), this@ContactsFragment.viewModel.filterOptions.value!!))
                    list.setAdapter(adapter)

                    // Stored for onViewCreated, which observes it with the view lifecycle owner.
                    filterOptionsLiveData = adapter.groupsLiveData
                }
            } else {
                Timber.w("Anchor view for options menu not exist in parent fragment. Be sure to properly implement OptionsMenuFragment and OptionMenuParent interfaces")
            }

            val contactsContainer = root as ViewGroup
            val transitionManager = contactsContainer.layoutTransition
            // layoutTransition is null when the root has none, and the safe call then skips this;
            // otherwise changes in this container do not animate its parents.
            transitionManager?.setAnimateParentHierarchy(false)
        }

        return binding!!.root
    }


    override fun onDestroyView() {
        binding = null
        // Only hides the popup; the instance and its adapter survive for the next view.
        popupWindow?.dismiss()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("ContactsFragment. onResume")

        val context = context

        // The context must be a FragmentContextWrapper, otherwise the cast throws. The broadcast
        // is sent on every resume.
        if (context != null){
            (context as FragmentContextWrapper).sendBroadcast(Intent("contacts.permission.given"))
        }
    }

    override fun onShowOptionsMenu(anchorView: View) {
        // Reached with no popup when onCreateView found no anchor, so the popup is built on first
        // show instead.
        if (popupWindow == null) {
            val view = layoutInflater.inflate(R.layout.popup_recents, null)
            popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true).apply {
                animationStyle = android.R.style.Animation_Dialog
            }
            val list = view.findViewById<View>(R.id.lstExpList) as ExpandableListView

            val adapter = GroupExpandableAdapter(
                requireContext(),
                FilterOptionsBuilder.createFilterGroups(requireContext(), viewModel.filterOptions.value!!))
            list.setAdapter(adapter)

            // Observed with the fragment as owner, so this observer lasts until the fragment is
            // destroyed rather than the view.
            adapter.groupsLiveData.observe(this) {
                Timber.d("Filtering settings $it")
                viewModel.filterOptions.value = it!!
            }

        }
        popupWindow?.showAsDropDown(anchorView)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.contacts.observe(viewLifecycleOwner) { contactsWithSearchQuery ->
            Timber.d("Adapter: ${binding?.recyclerView?.adapter as? ContactListAdapter}")
            (binding?.recyclerView?.adapter as? ContactListAdapter)?.let {
                val data = contactsWithSearchQuery!!
                // A changed query rebinds every current row with a payload, for example rows 0 to
                // 9 of a 10-item list when "jo" becomes "joh", so the rows can react to the new
                // query; an unchanged query only submits the list.
                if (it.searchQuery != data.searchQuery) {
                    it.notifyItemRangeChanged(0, it.itemCount, "search_query_payload")
                }

                it.searchQuery = data.searchQuery
                it.submitList(data.contacts)
            }

            menuBinding?.apply {
                this.container.removeView(this.frameLayout)
                this.container.removeView(this.contentView)

                this.items.clear()
                this.itemViews.clear()
                this.itemBounds.clear()

                this.listeners.clear()

                this.reset()
            }

            // Each contacts emission clears the loading flag, whatever the list holds.
            viewModel.loading.value = false
        }

        viewModel.events.observe(viewLifecycleOwner) {
            // Clearing the event below emits null, which this early return ignores.
            if (it == null) return@observe

            // Consuming the event before acting means a new observer after view recreation does
            // not navigate again on the old value.
            this.viewModel.events.value = null

            when (it) {
                is ContactsViewModel.ContactEvent.ContactSelection -> {
                    val direction = ContactsToDetail(
                        nameOrNumber = null,
                        contactId = it.contactId,
                        topic = null,
                        titles = null
                    )
                    findNavController().navigateSafely(direction)
                }
            }
        }

        // A sync work is enqueued on every view creation; the cast throws if the context is not a
        // ContextWrapper.
        context?.let { context ->
            ContactsSyncWork.enqueue(context as ContextWrapper)
        }

        // The local copy lets the mutable field be smart-cast to non-null.
        val filterLiveData = filterOptionsLiveData
        if (filterLiveData != null){
            filterLiveData.observe(viewLifecycleOwner){
                Timber.d("Filtering settings $it")
                viewModel.filterOptions.value = it!!
            }
        } else {
            // Reached when this fragment instance never built the popup in onCreateView, so filter
            // changes flow only through onShowOptionsMenu's observer.
            Timber.w("options menu live data should be not null if implementation is proper")
        }

        // This runs 5000 ms after view creation. Nothing is done if the fragment is detached by
        // then; otherwise its activity must be a SplashActivity, or this throws.
        view.postDelayed({
            activity?.let { (it as SplashActivity).onFinishContactsFragmentStartup() }
        }, 5000)
    }


}
