/*
 * Shows search results in a vertical list and turns user actions into navigation, activity
 * launches or error dialogs. Queries arrive through onMessage, which stores them in the view
 * model's searchQuery and, when the query changes, clears the pending contact state kept in the
 * parent fragment's BlockedViewModel. Item clicks become NavigationEvent values written to
 * viewModel.navigationEvents. onViewCreated observes that LiveData and searchState, sets each back
 * to null so an event is handled once, and then acts on it. The binding, and the adapter it holds,
 * exist only between onCreateView and onDestroyView, and every observer reaches them through
 * nullable access.
 */
package app.search

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.search.MainSearchViewModel.NavigationEvent
import app.search.MainSearchViewModel.SearchQuery
import app.search.MainSearchViewModel.SearchState
import app.databinding.FragmentMainSearchBinding
import com.privatia.shield.R
import com.privatia.shield.blocked.BlockedViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.TextDialogFragment
import app.mail.helpers.navigateSafely
import app.blocked.ui.BlockedToDetail
import app.blocked.ui.NavBlockedToRecents
import app.domain.TimestampFormatter
import javax.inject.Inject
import logging.AppLogger
import blocked.search.adapter.Listener
import blocked.search.adapter.SearchListItem
import blocked.search.adapter.SearchResultsAdapter
import stml.shield.stmlsmscommon.domain.service.FeatureController
import app.blocked.usecases.GetEmailStmlInfo
import xyz.fenvaria.messenger.shared.util.ActivityUtils

@AndroidEntryPoint
class MainSearchFragment : ComponentFragment(), MessageSink {

    companion object Helpers {
        /**
         * Every error dialog in this fragment goes through here, or through the matching inline
         * code for SearchFailed, under one shared tag in the child fragment manager. So at most
         * one such dialog is shown at a time, and later events are dropped while it is open. A
         * null negativeButtonResId passes null as the negative action label.
         */
        private fun showPremiumErrorDialog(
            fragment: MainSearchFragment,
            @StringRes messageResId: Int,
            @StringRes positiveButtonResId: Int,
            onPositiveAction: () -> Unit,
            @StringRes negativeButtonResId: Int?
        ) {
            // A detached fragment has no context, so the event is dropped with nothing shown.
            val context = fragment.context ?: return
            val dialogTag = "PremiumErrorDialog"
            // This guard keeps repeated events, such as several taps on a short query, from
            // stacking identical dialogs.
            if (fragment.childFragmentManager.findFragmentByTag(dialogTag) != null) return

            val message = context.getString(messageResId)
            val positiveButtonLabel = context.getString(positiveButtonResId)
            val negativeButtonLabel = negativeButtonResId?.let { context.getString(it) }

            // The positive action is wrapped in OptionalUnitActionCallback, with null as its
            // second argument.
            val dialog =
                TextDialogFragment.newInstance(
                    title = null,
                    body = message,
                    action = positiveButtonLabel,
                    listener = OptionalUnitActionCallback(onPositiveAction, null),
                    negativeAction = negativeButtonLabel
                )
            // showNow commits the transaction synchronously, so the tag lookup on the very next
            // call already finds this dialog.
            dialog.showNow(fragment.childFragmentManager, dialogTag)
        }
    }

    @Inject
    lateinit var featureController: FeatureController

    @Inject
    lateinit var emailStmlInfoProvider: GetEmailStmlInfo

    @Inject
    lateinit var logDateFormatter: TimestampFormatter

    /**
     * This is non-null only while the view exists. It is set at the end of onCreateView and
     * cleared in onDestroyView.
     */
    private var binding: FragmentMainSearchBinding? = null

    private val viewModel: MainSearchViewModel by viewModels()

    /**
     * This model is scoped to the parent fragment, so pendingContactId and pendingQuery are shared
     * with it. requireParentFragment throws if this fragment is not nested.
     */
    private val blockedViewModel: BlockedViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Trace: with "555" stored, submitting "555" changes nothing. Submitting "5550" stores a new
     * non-premium SearchQuery and marks the query as changed.
     */
    override fun onMessage(query: String) {
        AppLogger.log("Submit search query: $query")
        val searchQuery = viewModel.searchQuery
        val changed =
            if (searchQuery.value?.searchQuery != query) {
                searchQuery.value = SearchQuery(isPremiumQuery = false, searchQuery = query)
                true
            } else {
                false
            }
        // The pending contact survives only if the new text equals pendingQuery. Otherwise the
        // lookup it belonged to no longer matches the search, so it is reset to 0 and null.
        if (changed && query != blockedViewModel.pendingQuery) {
            AppLogger.log("PCID. Search Query changed set lookupPending contact id to 0")
            blockedViewModel.pendingContactId = 0L
            blockedViewModel.pendingQuery = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view is inflated without attaching to the container, because the fragment manager
        // adds the returned root itself.
        val binding = FragmentMainSearchBinding.inflate(inflater, container, false)

        val recyclerView = binding.recyclerView
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // With the animator removed, list updates from submitSearchResult appear without item
        // animations.
        recyclerView.itemAnimator = null

        val adapter =
            SearchResultsAdapter(object : Listener {
                override fun onItemClick(item: SearchListItem) {
                    when (item) {
                        SearchListItem.BottomItem,
                        SearchListItem.ContactsEmptyItem -> {
                            // This matches a whole string made of a plus sign followed by one or
                            // more digits.
                            val regex = Regex("^[+]\\d+\$")
                            // Whitespace is removed before counting, so "+1 555 0100" becomes
                            // "+15550100".
                            val query =
                                viewModel.searchQuery.value?.searchQuery?.replace(Regex("\\s"), "")
                            // Phone-number queries need at least 7 digits, 8 with a leading +
                            when {
                                // With no query stored yet, the click does nothing.
                                query == null -> {}
                                // Text that is not a phone number, such as "john" or "555-0100",
                                // always goes to the lookup. "5550100" (7 digits) and "+5550100"
                                // (8 characters) also do. "555010" and "+555010" get
                                // NeedsMoreDigits. An empty string counts as digits-only with
                                // length 0, so it also gets NeedsMoreDigits.
                                !TextUtils.isDigitsOnly(query) && !regex.matches(query) ||
                                    TextUtils.isDigitsOnly(query) && query.length >= 7 ||
                                    regex.matches(query) && query.length >= 8 ->
                                    viewModel.navigateToPremiumLookup()
                                else ->
                                    viewModel.navigationEvents.value =
                                        NavigationEvent.NeedsMoreDigits
                            }
                        }
                        is SearchListItem.DataItem -> {
                            // The observer turns this into a "CALL" navigation with the id
                            // converted to Long.
                            viewModel.navigationEvents.value =
                                NavigationEvent.OpenLookupById(item.data.id)
                        }

                        is SearchListItem.PairItem -> {
                            // The contact id is taken from the first element of the pair.
                            viewModel.navigationEvents.value =
                                NavigationEvent.LookupSaved(item.pair.first.contactId)
                        }

                        is SearchListItem.EmailItem -> {
                            viewModel.navigationEvents.value =
                                NavigationEvent.OpenConversation(
                                    item.email.conversationId,
                                    item.email.id
                                )
                        }

                        is SearchListItem.SpacerItem -> TODO()

                        is SearchListItem.MessageDataItem -> {
                            // This branch calls the view model directly instead of posting an
                            // event. It passes the shared pendingContactId and no lookup detail.
                            viewModel.navigateToLookupResult(
                                item.mailData.id,
                                blockedViewModel.pendingContactId,
                                null
                            )
                        }

                        is SearchListItem.RecentEmailItem -> {
                            // Without a sender address there is nothing to look up, so a toast
                            // replaces navigation.
                            if (item.recentEmailUi.emailAddress.isNullOrEmpty()) {
                                recyclerView.context?.let {
                                    Toast.makeText(
                                            it,
                                            R.string.unable_to_get_email_sender,
                                            Toast.LENGTH_SHORT
                                        )
                                        .show()
                                }
                            } else {
                                // The branch above has already ruled out null and empty, so the
                                // elvis fallback only satisfies the nullable type.
                                viewModel.navigationEvents.value =
                                    NavigationEvent.OpenEmailLookup(
                                        item.emailStmlInfo,
                                        item.recentEmailUi.emailAddress ?: ""
                                    )
                            }
                        }

                        is SearchListItem.FilterItem ->
                            viewModel.navigationEvents.value =
                                NavigationEvent.OpenFilterRecord(item.filterRecordUi)

                        else -> Unit
                    }
                }
            }, emailStmlInfoProvider, logDateFormatter)
        // The adapter is kept only on the RecyclerView. The searchResults observer and
        // onDestroyView find it there.
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as? SimpleItemAnimator)
            ?.supportsChangeAnimations = false

        // Setting lifecycleOwner lets LiveData expressions in the layout update only while the
        // view lifecycle is active.
        binding.listViewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // Storing the binding last means it is published only after the list is fully set up.
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the view hierarchy; the fragment can outlive its view. Detaching the adapter
        // closes its thread pools.
        binding?.recyclerView?.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Results that arrive after the view is gone, or before an adapter is attached, are
        // ignored.
        viewModel.searchResults.observe(viewLifecycleOwner) { searchResult ->
            val adapter =
                binding?.recyclerView?.adapter as? SearchResultsAdapter
                    ?: return@observe
            adapter.submitSearchResult(searchResult)
        }

        // Writing null before handling the event stops a new observer from replaying it, for
        // example after a view is recreated. The null write notifies this observer again, and the
        // guard ends that pass.
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            val event = event ?: return@observe
            viewModel.navigationEvents.value = null
            when (event) {
                is NavigationEvent.PremiumUpsell -> {
                    val searchQuery = viewModel.searchQuery
                    val query = searchQuery.value?.searchQuery
                    query?.let {
                        // postValue delivers the premium query on a later main-thread pass rather
                        // than during this callback.
                        searchQuery.postValue(SearchQuery(isPremiumQuery = true, searchQuery = query))
                    }
                }

                is NavigationEvent.OpenLookupById -> {
                    findNavController().navigateSafely(
                        NavBlockedToRecents("CALL", event.id.toLong())
                    )
                }

                is NavigationEvent.LookupSaved -> {
                    findNavController().navigateSafely(
                        BlockedToDetail(event.contactId, null, null, null)
                    )
                }

                is NavigationEvent.OpenConversation -> {
                    // With the messenger feature, the conversation opens in a separate activity.
                    // Without it, the app navigates in place with "SMS" and the message id.
                    if (featureController.hasSmsMessengerFeature()) {
                        // Without a context, no activity can be started, so the event is dropped.
                        context?.let { context ->
                            val intent =
                                ActivityUtils.buildForComponent(ActivityUtils.MESSENGER_ACTIVITY)
                            intent.action = Intent.ACTION_VIEW
                            intent.putExtra("messenger", true)
                            intent.putExtra("conversation_id", event.threadId)
                            intent.putExtra("message_id", event.messageId)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            context.startActivity(intent)
                        }
                    } else {
                        findNavController().navigateSafely(
                            NavBlockedToRecents("SMS", event.messageId)
                        )
                    }
                }

                NavigationEvent.NeedsPremium -> {
                    // Continuing sends the user back through the same premium lookup that a long
                    // enough query triggers.
                    showPremiumErrorDialog(
                        fragment = this,
                        messageResId = R.string.lookup_needs_premium_dialog_body,
                        positiveButtonResId = R.string.continue_action,
                        onPositiveAction = {
                            viewModel.navigateToPremiumLookup()
                        },
                        negativeButtonResId = null
                    )
                }

                NavigationEvent.LookupNotFound -> {
                    showPremiumErrorDialog(
                        fragment = this,
                        messageResId = R.string.lookup_unable_to_get_lookup_result,
                        positiveButtonResId = R.string.ok,
                        onPositiveAction = {},
                        negativeButtonResId = null
                    )
                }

                is NavigationEvent.OpenEmailLookup -> {
                    val emailStmlInfo = event.emailInfo
                    // If no email info is attached, contact id 0 is passed along with the address.
                    findNavController().navigateSafely(
                        BlockedToDetail(
                            emailStmlInfo?.contactId ?: 0L,
                            emailStmlInfo,
                            event.emailAddress,
                            null
                        )
                    )
                }

                is NavigationEvent.NeedsMoreDigits -> {
                    showPremiumErrorDialog(
                        fragment = this,
                        messageResId = R.string.lookup_needs_more_digits,
                        positiveButtonResId = R.string.ok,
                        onPositiveAction = {},
                        negativeButtonResId = null
                    )
                }

                is NavigationEvent.OpenLookupResult -> {
                    // The event is forwarded to the view model, combined with the shared pending
                    // contact id.
                    viewModel.navigateToLookupResult(
                        event.lookupId,
                        blockedViewModel.pendingContactId,
                        event.lookupDetail
                    )
                }

                is NavigationEvent.OpenFilterRecord -> {
                    // Long.MIN_VALUE is passed as the contact id, and the filter record is the
                    // only detail argument set.
                    findNavController().navigateSafely(
                        BlockedToDetail(
                            Long.MIN_VALUE,
                            null,
                            null,
                            event.filterRecordUi
                        )
                    )
                }

                else -> Unit
            }
        }

        // Search states are consumed once, the same way as navigation events.
        viewModel.searchState.observe(viewLifecycleOwner) { searchState ->
            val state = searchState ?: return@observe
            viewModel.searchState.value = null
            when (state) {
                // The idle state shows the insufficient-credits dialog. Its positive button runs
                // ShowLookupPacksAction for this fragment, and it has a cancel label.
                SearchState.SearchIdle -> {
                    showPremiumErrorDialog(
                        fragment = this,
                        messageResId = R.string.Lookup_inssuficient_credits,
                        positiveButtonResId = R.string.lookups_buy_more,
                        onPositiveAction = ShowLookupPacksAction(this),
                        negativeButtonResId = R.string.lookup_cancel
                    )
                }
                // The loading state shows the generic app error dialog with a single OK button.
                SearchState.SearchLoading -> {
                    showPremiumErrorDialog(
                        fragment = this,
                        messageResId = R.string.common_app_error,
                        positiveButtonResId = R.string.ok,
                        onPositiveAction = {},
                        negativeButtonResId = null
                    )
                }
                is SearchState.SearchFailed -> {
                    // The body here is a runtime string, not a resource id, so the helper cannot
                    // be used. The same tag check keeps this dialog from stacking with the others.
                    val context = context ?: return@observe
                    val dialogTag = "PremiumErrorDialog"
                    if (childFragmentManager.findFragmentByTag(dialogTag) != null) return@observe

                    val message = state.message
                    val positiveButtonLabel = context.getString(R.string.ok)

                    val dialog =
                        TextDialogFragment.newInstance(
                            title = null,
                            body = message,
                            action = positiveButtonLabel,
                            negativeAction = null
                        )
                    // showNow commits at once, so the tag check above sees this dialog on the next
                    // state.
                    dialog.showNow(childFragmentManager, dialogTag)
                }
            }
        }
    }
}
