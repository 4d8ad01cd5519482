/*
 * Shows the messages of one mail account's folder as a list with pull-to-refresh, loading at the
 * end of the list, and an account chooser popup. The view model's selected account drives the
 * screen: each change of account resets the list, then openAccount builds a LocalSearch and
 * FolderInfoHolder for the default folder (or the spam folder id when the navigation argument asks
 * for it) and passes a MessageListConfig back to the view model, whose uiState then fills the
 * adapter. loadMore asks the messaging controller for more messages only when the local folder
 * reports that more exist. The inner MessageListener is registered between onResume and onPause;
 * it turns callbacks for the displayed folder into refresh-indicator messages and clears
 * loadingMore when a sync ends. The fields account, search, folderInfo, loadingMore and
 * loadMoreRequested are shared by all these paths, so an account switch clears most of them before
 * openAccount runs again.
 */
package com.privatia.shield.blocked.ui.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.mailantispamtest.model.FolderInfoHolder
import com.example.mailantispamtest.model.MessageListConfig
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.controller.SimpleMessagingListener
import com.melletix.k9.mail.Message
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.Part
import com.melletix.k9.mail.internet.BinaryTempFileBody
import com.melletix.k9.mailstore.LocalMessage
import com.melletix.k9.mailstore.LocalStoreProvider
import com.melletix.k9.search.LocalSearch
import com.privatia.shield.R
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.RecyclerBindingBase as PopupEmailsBinding
import app.databinding.RecentEmailsBinding
import app.dialog.CallsHost
import app.dialog.TextDialogFragment
import app.domain.TimestampFormatter
import emaildata.AccountTimeHelper
import app.emailpopup.AccountListAdapter
import app.mail.helpers.UiUtils
import javax.inject.Inject
import kotlinx.coroutines.cancel
import logging.AppLogger
import app.blocked.nav.RecentsToContactDetails
import com.melletix.k9.DI.get
import app.blocked.usecases.SearchEmailStmlInfo
import ralnetec.ui.AccountNotInitializedDialogListener
import app.email.recent.RecentEmailUi
import ralnetec.ui.HiltRecentEmailsBase
import com.privatia.shield.blocked.ui.email.ConnectionErrorDialogListener
import ralnetec.ui.RecentEmailsFragmentArgs
import ralnetec.ui.RecentEmailsHandler
import ralnetec.ui.RecentEmailsAdapter
import spam.ui.SpamEmailsToContactDetails

@AndroidEntryPoint
internal class RecentEmailsFragment : HiltRecentEmailsBase(), CallsHost {
    companion object {
        /**
         * Used as the contactId (0) passed to contact details when the tapped row has no
         * EmailStmlInfo or that info has no contactId.
         */
        private const val NO_POSITION = 0

        /**
         * Answers only for exactly one account paired with exactly one folder id; any other shape,
         * empty lists included, returns false without touching the store. For the single pair it
         * opens the local folder and asks that folder directly, so errors from opening it reach
         * the caller, and loadMore catches them.
         */
        fun hasMoreMessages(accounts: List<Account>, databaseIds: List<Long>): Boolean {
            return if (accounts.size == 1 && databaseIds.size == 1) {
                val account = accounts[0]
                val databaseId = databaseIds[0]
                val localStore = DI.get(LocalStoreProvider::class.java).getInstance(account)
                val f = localStore.getFolder(databaseId)
                f.open()
                f.hasMoreMessages()
            } else {
                false
            }
        }

        /**
         * Binds the fragment to an account and folder, then pushes a list config to the view
         * model. It stops through navigateIfNotLoggingOut when the user is freemium or the uuid
         * does not resolve to an account. It shows a connection error dialog if the folder cannot
         * be opened, and it returns quietly if the view model has no selected account at the end.
         * account, folderInfo and search are all assigned before the config is set, because
         * loadMore and isCurrentFolder read them.
         */
        fun openAccount(
            fragment: RecentEmailsFragment,
            accountUuid: String?,
            databaseId: Long?
        ) {
            var databaseIdAccount = databaseId
            val b = fragment.binding
            // Refresh is enabled before any early return, so pull-to-refresh is on even when the
            // method bails out below.
            b?.refreshLayout?.isEnabled = true
            if (fragment.viewModel.isFreemium.isFreemium()) {
                fragment.viewModel.navigateIfNotLoggingOut()
                return
            }
            val account = accountUuid?.let { fragment.preferences.getAccount(it) }
            if (account == null) {
                fragment.viewModel.navigateIfNotLoggingOut()
                return
            }
            fragment.account = account
            val search = LocalSearch()
            search.addAccountUuid(account.uuid)
            // With no folder id given, the default folder is resolved through folderIdResolver; a
            // spam-folder call passes the spam folder id and skips that lookup.
            search.addAllowedFolder(
                databaseIdAccount ?: fragment.folderIdResolver.getDefaultFolderId(account)
            )
            // Recovers the id that was actually used: the search was new and has exactly one
            // folder, so folderIds[0] is the one added just above.
            if (databaseIdAccount == null) {
                databaseIdAccount = search.folderIds[0]
            }
            val accountId = checkNotNull(databaseIdAccount)

            val a = fragment.account
            checkNotNull(a)
            var folderInfoHolder: FolderInfoHolder? = null
            // Opening the folder is the step that can fail here. On MessagingException the spinner
            // stops, an error dialog is shown, and folderInfoHolder stays null, so the method
            // returns below after setting account but before setting folderInfo or search.
            try {
                val localStore = DI.get(LocalStoreProvider::class.java)
                        .getInstance(a)
                val f = localStore.getFolder(accountId)
                f.open()
                val folder = f
                folderInfoHolder = FolderInfoHolder(fragment.requireContext(), folder, a)
            } catch (e: MessagingException) {
                fragment.progressIndicator.sendRefreshMessage(false)
                // context is null once the fragment is detached; in that case no dialog is shown.
                val context = fragment.context
                if (context != null) {
                    TextDialogFragment.factory.showResource(
                        context = context,
                        messageRes = com.privatia.shield.R.string.email_unable_to_connect,
                        fragmentManager = fragment.childFragmentManager,
                        tag = "EmailError",
                        listener = ConnectionErrorDialogListener(fragment)
                    )
                }
            }
            if (folderInfoHolder == null) {
                return
            }
            fragment.folderInfo = folderInfoHolder
            fragment.search = search

            // The sort settings come from the view model's selected account, not from the account
            // resolved above; with no selection or an unknown uuid, no config is pushed.
            val value = fragment.viewModel.selectedAccount.value ?: return

            val accUuid = value.accountUuid ?: return

            val acc = fragment.preferences.getAccount(accUuid)
            acc ?: return

            val s = fragment.search

            checkNotNull(s)
            // Read messages are kept. sortAscending is taken for the account's own sort type,
            // while sortDateAscending is always looked up for date sorting.
            val config = MessageListConfig(
                search = s,
                hideReadMessages = false,
                sortType = acc.sortType,
                sortAscending = acc.isSortAscending(acc.sortType),
                sortDateAscending = acc.isSortAscending(Account.SortType.SORT_DATE),
                null
            )

            fragment.viewModel.setMessageListConfig(config)
        }
    }

    /**
     * The injected fields are filled by Hilt before onCreateView, which passes them to the
     * adapter.
     */
    @Inject
    lateinit var formatLogDatetime: TimestampFormatter

    @Inject
    lateinit var searchEmailStmlInfo: SearchEmailStmlInfo

    @Inject
    lateinit var blockEmail: emailactions.BlockEmail

    /**
     * Set only by the scroll listener; the pull-to-refresh path calls loadMore without setting it.
     */
    private var loadingMore = false
    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a safe call.
     */
    var binding: RecentEmailsBinding? = null
    // Set when the account dialog has to wait until the fragment is resumed
    private var pendingDialog = false
    /**
     * Guards the automatic first load: uiState triggers loadMore(false) once when a finished list
     * is empty. It is reset on an account switch, so the new account also gets one.
     */
    private var loadMoreRequested = false
    @JvmField
    var popupWindow: PopupWindow? = null
    /**
     * Set by openAccount and cleared on an account switch; isCurrentFolder reads its folder ids to
     * filter controller callbacks.
     */
    private var search: LocalSearch? = null
    private var adapter: RecentEmailsAdapter? = null
    /**
     * The opened folder of the current account; loadMore uses its databaseId. An account switch
     * does not clear it; only the next successful openAccount replaces it.
     */
    var folderInfo: FolderInfoHolder? = null
    private var account: Account? = null
    /**
     * Registered in onResume and removed in onPause, so the controller's events are only seen
     * while the fragment is resumed.
     */
    private val messageListener = MessageListener()
    /**
     * Listener callbacks post refresh on/off through this handler instead of touching the refresh
     * layout directly, while calls to the view model from the listener use runOnUiThread.
     */
    private val progressIndicator = RecentEmailsHandler(this)

    /**
     * These three are resolved through DI.get on first use, not when the fragment is constructed.
     */
    private val folderIdResolver: AccountTimeHelper by lazy { get() }
    private val messagingController: MessagingController by lazy { get() }
    private val preferences: Preferences by lazy { get() }

    val viewModel: RecentEmailsViewModel by viewModels()

    /**
     * Builds the binding and wires pull-to-refresh, the message adapter and loading at the end of
     * the list. Data only arrives after onViewCreated starts observing the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Sets a static temp directory for message bodies before any mail can load; each creation
        // of the view sets it again.
        BinaryTempFileBody.setTempDirectory(requireContext().cacheDir)
        val b = RecentEmailsBinding
            .inflate(inflater, container, false)

        b.refreshLayout.setOnRefreshListener {
            if (account == null) {
                return@setOnRefreshListener
            }
            // A null uiState counts as loading, so refresh is ignored until the first state
            // arrives, and also while a load runs or while no account is open.
            if (viewModel.uiState.value?.isLoading != false) {
                return@setOnRefreshListener
            }

            AppLogger.logger.debug("load more calls onRefresh")
            loadMore(true)
        }
        // The spamFolder flag is read from a copy of the navigation arguments; without arguments
        // the normal folder is shown.
        val spamFolder: Boolean = arguments?.let { bundle ->
            val argsSpam = RecentEmailsFragmentArgs.fromBundle(Bundle(bundle))
            argsSpam.spamFolder
        } ?: false

        // Blocking is offered only outside the spam folder. The click callback opens contact
        // details for the row's sender, or shows a toast when the row has no sender address.
        adapter = RecentEmailsAdapter(
            formatLogDatetime = formatLogDatetime,
            searchEmailStmlInfo = searchEmailStmlInfo,
            blockEmail = blockEmail,
            blockEnabled = !spamFolder
        ) { uiData: RecentEmailUi, stml: EmailStmlInfo? ->
            val addr = uiData.emailAddress
            if (addr.isNullOrEmpty()) {
                context?.let {
                    Toast.makeText(
                        it,
                        com.privatia.shield.R.string.unable_to_get_email_sender,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                val navController = findNavController()
                // The destination is chosen by viewModel.spamFolder rather than by the local
                // spamFolder read above. Both routes carry the same payload, and contactId falls
                // back to 0 when no EmailStmlInfo matched.
                val action = if (viewModel.spamFolder) {
                    SpamEmailsToContactDetails(
                        contactId = stml?.contactId ?: NO_POSITION.toLong(),
                        emailStmlInfo = stml,
                        email = uiData.emailAddress!!,
                        filterRecord = null
                    )
                } else {
                    RecentsToContactDetails(
                        contactId = stml?.contactId ?: NO_POSITION.toLong(),
                        emailStmlInfo = stml,
                        email = uiData.emailAddress!!,
                        filterRecord = null
                    )
                }
                UiUtils.navigateSafe(navController, action)
            }
        }
        val layoutManager = LinearLayoutManager(requireContext())
        b.emailList.apply {
            this.layoutManager = layoutManager
            this.adapter = this@RecentEmailsFragment.adapter
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // canScrollVertically(1) is false once the list cannot move further down, so
                    // this branch runs on every scroll event at the bottom. Loading needs an open
                    // account and a uiState that reports more messages; a null state returns
                    // without loading.
                    if (!recyclerView.canScrollVertically(1)) {
                        if (account == null) {
                            return
                        }
                        val isMore = viewModel.uiState.value?.hasMoreMessages ?: return

                        if (isMore) {
                            AppLogger.logger.debug("RecentEmailsFragment. Has more messages.")
                            // loadingMore blocks repeated loads while the user keeps scrolling at
                            // the bottom. The sync callbacks for the current folder, an account
                            // switch, or a load that ends without a sync clear it.
                            if (!loadingMore) {
                                binding?.refreshLayout?.isRefreshing = true
                                loadingMore = true
                                AppLogger.logger.debug("load more...")
                                loadMore(true)
                            }
                        }
                    }
                }
            })

            // When rows are inserted at the top of a list that already had rows, the list jumps
            // back to the first row. Example: 20 rows with 3 inserted at 0 gives 23 > 3, so it
            // scrolls to 0. The first fill of an empty list (3 inserted, count 3) does not scroll.
            adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    AppLogger.logger.debug(
                        "RecentEmailsFragment. On item range inserted. positionStart: " +
                                "$positionStart, itemCount: $itemCount, rv count: ${b.emailList.adapter?.itemCount}"
                    )
                    val rvCount = b.emailList.adapter?.itemCount ?: 0
                    if (rvCount > itemCount && positionStart == 0) {
                        val lm = b.emailList.layoutManager
                        (lm as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
                    }
                }
            })
        }
        binding = b
        return b.root
    }

    /**
     * Tears down everything tied to the view: the lifecycle observer added in onViewCreated, the
     * popup, and the adapter's coroutine scope, so its coroutines stop with the view. Exceptions
     * from cancel are swallowed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lifecycle.removeObserver(lifecycleObserver)
        popupWindow?.dismiss()
        popupWindow = null
        adapter?.let {
            AppLogger.logger.debug("RecentEmailsAdapter clear adapter")
            try {
                it.adapterScope.cancel()
            } catch (e: Exception) {
            }
        }
        adapter = null
        binding = null
    }

    override fun onPause() {
        super.onPause()
        messagingController.removeListener(messageListener)
    }

    override fun onResume() {
        super.onResume()
        messagingController.addListener(messageListener)
    }

    /**
     * The popup and its account adapter are built only on the first call; later calls show the
     * same popup again under the anchor. Picking an account writes its uuid into the view model's
     * selectedAccountUuid.
     */
    override fun onShowOptionsMenu(anchorView: View) {
        val justInitialized = popupWindow == null
        var adapter: AccountListAdapter? = null
        if (justInitialized) {
            // Create the accounts popup
            val bndngPopup = PopupEmailsBinding.inflate(layoutInflater, null, false)

            popupWindow = PopupWindow(bndngPopup.root, WRAP_CONTENT, WRAP_CONTENT, true)
            popupWindow?.animationStyle = android.R.style.Animation_Dialog
            // Bound to the view lifecycle, so the popup's data bindings follow the fragment's view
            // rather than the fragment.
            bndngPopup.lifecycleOwner = viewLifecycleOwner

            // Initialize recycle view
            val layoutManager = LinearLayoutManager(context)
            bndngPopup.recyclerView.apply {
                this.layoutManager = layoutManager
                this.adapter = AccountListAdapter { account ->
                    viewModel.selectedAccountUuid.setValue(account.accountUuid)
                }.also {
                    adapter = it
                }
            }
        }
        popupWindow?.showAsDropDown(anchorView)

        // Initialize account items
        if (justInitialized) {
            viewModel.accountItems.observe(viewLifecycleOwner) {
                it?.let { pair ->
                    adapter?.selectedAccountId = pair.second
                    adapter?.submitList(pair.first)
                }
            }
        }
    }

    /**
     * Starts the three view-model observers that drive the screen and adds the lifecycle observer;
     * all of them are scoped to the view and end in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.logger.debug("RecentEmailsFragment view created")
        super.onViewCreated(view, savedInstanceState)
        val spamFolder = arguments?.let { bundle ->
            val argsSpam = RecentEmailsFragmentArgs.fromBundle(Bundle(bundle))
            argsSpam.spamFolder
        } ?: false

        // Load the messages of the selected account
        viewModel.selectedAccount.observe(viewLifecycleOwner) { value ->
            AppLogger.logger.debug("Current account in fragment: $value")
            // Clear and remove everything before load new
            if (value?.accountUuid != this.account?.uuid) {
                // The uuids are compared, so a re-emission of the same account skips this reset
                // and only reopens the account. A different or null account clears the loading
                // flags, scroll position, account, search and list, and stops the spinner.
                loadMoreRequested = false
                loadingMore = false
                binding?.emailList?.scrollToPosition(RecyclerView.NO_POSITION)
                (binding?.emailList?.layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(0, 0)
                account = null
                search = null
                binding?.refreshLayout?.isRefreshing = false

                binding?.refreshLayout?.isEnabled = false

                viewModel.resetMessageList()

                adapter?.submitList(emptyList())
            }
            // Refresh was just turned off for a switch and is turned back on for any non-null
            // account, so it stays off only when nothing is selected.
            binding?.refreshLayout?.isEnabled = value != null
            // With no account, the view model first tries to select the first account; if that
            // fails, it navigates away unless the user is logging out.
            if (value == null) {
                if (!viewModel.navigateFirstAccount()) {
                    viewModel.navigateIfNotLoggingOut()
                }
                return@observe
            }

            // A newly selected account cancels any navigation that was waiting for resume.
            pendingDialog = false
            // Remove "EmailMessage" fragment
            childFragmentManager.findFragmentByTag(
                "EmailMessage"
            )?.let {
                // "EmailMessage" is also the tag of the account-not-initialized dialog shown
                // below, so a dialog left from the previous account is closed here.
                AppLogger.logger.debug("Remove EmailMessage fragment")
                childFragmentManager.commit {
                    remove(it)
                }
            }

            // In the spam view the view model's spamFolderId is passed; otherwise null makes
            // openAccount resolve the default folder.
            openAccount(
                this,
                value.accountUuid,
                if (spamFolder) {
                    value.spamFolderId
                } else {
                    null
                }
            )
        }

        // Initialize events
        viewModel.events.observe(viewLifecycleOwner) { value ->
            value ?: return@observe
            // The event is cleared right after reading, so it is handled once and is not replayed
            // when a new view's observer attaches to the LiveData.
            viewModel.events.value = null

            when (value) {
                RecentEmailsViewModel.RecentViewEvent.Navigate -> {
                    // The navigation or dialog needs a resumed fragment; otherwise pendingDialog
                    // defers the decision to lifecycleObserver.onResume.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        // Freemium users are sent back to the accounts screen; other users get a
                        // dialog tagged "EmailMessage", which an account switch removes.
                        if (viewModel.isFreemium.isFreemium()) {
                            findNavController().popBackStack()
                            UiUtils.navigateAndPopInclusive(
                                navController = findNavController(),
                                where = R.id.email_accounts,
                                with = null
                            )
                        } else {
                            AppLogger.logger.debug("Show account not initialized dialog")
                            TextDialogFragment.factory.showResource(
                                context = context,
                                messageRes = com.privatia.shield.R.string.EmailAccount_not_initialized,
                                fragmentManager = childFragmentManager,
                                tag = "EmailMessage",
                                listener = AccountNotInitializedDialogListener(this)
                            )
                        }
                    } else {
                        AppLogger.logger.debug("Fragment is not resumed, set pending dialog")
                        pendingDialog = true
                    }
                }
            }
        }

        // Each state replaces the adapter contents. A finished, empty list triggers one loadMore
        // with loadRemoteIfNeeded off, and loadMoreRequested stops this from repeating on later
        // empty states until the account changes.
        viewModel.uiState.observe(viewLifecycleOwner) { messageListInfo ->
            AppLogger.logger.info("Mails fetched: ${messageListInfo.messageListItems.size}")
            adapter?.submitList(messageListInfo.messageListItems)

            if (!messageListInfo.isLoading && !loadMoreRequested && messageListInfo.messageListItems.isEmpty()) {
                loadMore(false)
                loadMoreRequested = true
            }
        }

        lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Asks the controller for more messages of the current folder only when hasMoreMessages finds
     * more in the local folder; otherwise it stops the spinner and clears loadingMore. With no
     * selected account, nothing happens. Any exception, from the checks or from opening the
     * folder, is logged, stops the spinner, clears loadingMore and shows a connection error
     * dialog.
     */
    fun loadMore(loadRemoteIfNeeded: Boolean) {
        viewModel.selectedAccount.value?.accountUuid?.let { accountUuid ->
            val acc = preferences.getAccount(accountUuid)
            try {
                val spamFolder = arguments?.let { bundle ->
                    val argsSpam = RecentEmailsFragmentArgs.fromBundle(Bundle(bundle))
                    argsSpam.spamFolder
                } ?: false

                // In the spam view, loading requires the folderInfo set by openAccount; a failed
                // check lands in the catch below.
                check(
                    !spamFolder ||
                            folderInfo != null
                )
                checkNotNull(acc)
                if (hasMoreMessages(
                        listOf(acc),
                        listOf(folderInfo!!.databaseId)
                    )
                ) {
                    messagingController.loadMoreMessages(
                        acc,
                        folderInfo!!.databaseId,
                        null,
                        loadRemoteIfNeeded
                    )
                } else {
                    progressIndicator.sendRefreshMessage(false)
                    loadingMore = false
                }
            } catch (e: Exception) {
                AppLogger.logger.error("loadMore.", e)
                progressIndicator.sendRefreshMessage(false)
                loadingMore = false
                context?.let {
                    TextDialogFragment.factory.showResource(
                        context = it,
                        messageRes = R.string.email_unable_to_connect,
                        fragmentManager = childFragmentManager,
                        tag = "EmailError",
                        listener = object : TextDialogFragment.ActionListener {
                            // Confirm does nothing; cancel pops this screen and then goes to the
                            // accounts screen through navigateAndPopExclusive.
                            override fun onConfirm() {}

                            override fun onCancel() {
                                findNavController().popBackStack()
                                UiUtils.navigateAndPopExclusive(
                                    navController = findNavController(),
                                    where = R.id.email_accounts,
                                    with = null
                                )
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Runs a navigation that was deferred while the fragment was not resumed. On resume it clears
     * pendingDialog and calls navigateIfNotLoggingOut only if there is still no selected account
     * or the user is freemium, so an account selected in the meantime cancels it.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            val fragment = this@RecentEmailsFragment
            AppLogger.logger.debug(
                "Fragment lifecycle state: ${fragment.lifecycle.currentState}"
            )
            if (pendingDialog) {
                AppLogger.logger.debug("Fragment has pending dialog")
                pendingDialog = false
                if (viewModel.selectedAccount.value == null || viewModel.isFreemium.isFreemium()) {
                    AppLogger.logger.debug("Account is null. Show pending dialog")
                    viewModel.navigateIfNotLoggingOut()
                }
            } else {
                AppLogger.logger.debug("Fragment hasn't pending dialog")
            }
        }
    }

    /**
     * Receives messaging-controller callbacks. Most overrides only log; the remote search,
     * progress, check-mail and synchronize callbacks drive the spinner. Authentication failures
     * and sync results count only for the folder on screen, and calls to the view model are
     * dropped when the fragment has no activity.
     */
    inner class MessageListener : SimpleMessagingListener() {
        override fun remoteSearchStarted(folder: Long) {
            super.remoteSearchStarted(folder)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. remoteSearchStarted"
            )
            progressIndicator.sendRefreshMessage(true)
        }

        override fun remoteSearchServerQueryComplete(folderId: Long, account: Int, extraResults: Int) {
            super.remoteSearchServerQueryComplete(folderId, account, extraResults)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. remoteSearchServerQueryComplete"
            )
            // A search start and a server query completion both keep the spinner on; only a failed
            // or finished search turns it off.
            progressIndicator.sendRefreshMessage(true)
        }

        override fun remoteSearchFailed(folderServerId: String?, err: String?) {
            super.remoteSearchFailed(folderServerId, err)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. remoteSearchFailed"
            )
            progressIndicator.sendRefreshMessage(false)
        }

        override fun remoteSearchFinished(
            folderId: Long,
            extraResults: Int,
            maxResults: Int,
            failedServers: List<String>?
        ) {
            super.remoteSearchFinished(folderId, extraResults, maxResults, failedServers)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. remoteSearchFinished"
            )
            progressIndicator.sendRefreshMessage(false)
        }

        override fun enableProgressIndicator(enable: Boolean) {
            super.enableProgressIndicator(enable)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. enableProgressIndicator: $enable"
            )
            // Passes the controller's own indicator state straight through, whatever the account
            // or folder.
            progressIndicator.sendRefreshMessage(enable)
        }

        override fun updateProgress(todo: Int) {
            super.updateProgress(todo)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. updateProgress: $todo"
            )
        }

        /**
         * Only a failure on the displayed folder of the selected account reaches the view model.
         */
        override fun authenticationException(account: Account?, folderId: Long) {
            super.authenticationException(account, folderId)
            AppLogger.logger.debug("Authentication failed")
            if (isCurrentFolder(folderId, account)) {
                this@RecentEmailsFragment.activity?.runOnUiThread {
                    viewModel.onAuthenticationFailed()
                }
            }
        }

        override fun checkMailStarted(context: Context?, account: Account?) {
            super.checkMailStarted(context, account)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. checkMailStarted"
            )
        }

        override fun checkMailFinished(context: Context?, account: Account?) {
            // The spinner stops for any account before filtering; the data refresh happens only
            // when the finished account is the selected one.
            progressIndicator.sendRefreshMessage(false)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. checkMailFinished"
            )
            if (account != null && account.uuid == viewModel.selectedAccount.value?.accountUuid) {
                this@RecentEmailsFragment.activity?.runOnUiThread {
                    viewModel.forceRefreshData()
                }
            }
        }

        /**
         * Matches a callback to what is on screen: the account must be the selected one and search
         * must be set, and an empty folder list in the search counts as all folders. Example: with
         * search folders [42], folder 42 gives true and folder 7 gives false; between an account
         * switch and a successful openAccount, search is null and every callback is ignored.
         */
        private fun isCurrentFolder(databaseId: Long, account: Account?): Boolean {
            if (account == null || account.uuid != viewModel.selectedAccount.value?.accountUuid) {
                return false
            }

            val folderIds: List<Long?> = search?.folderIds ?: return false
            return folderIds.isEmpty() || folderIds.contains(databaseId)
        }

        override fun folderStatusChanged(account: Account?, folderId: Long) {
            super.folderStatusChanged(account, folderId)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. folderStatusChanged"
            )
        }

        /**
         * This callback and the others through synchronizeMailboxRemovedMessage only call the
         * default implementation and log. The list itself is fed by the view model's uiState, not
         * by these messages.
         */
        override fun listLocalMessagesAddMessages(
            account: Account?,
            folderServerId: String?,
            messagesLocal: List<LocalMessage>?
        ) {
            super.listLocalMessagesAddMessages(account, folderServerId, messagesLocal)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. listLocalMessagesAddMessages"
            )
        }

        override fun listLocalMessagesFinished() {
            super.listLocalMessagesFinished()
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. listLocalMessagesFinished"
            )
        }

        override fun loadAttachmentFailed(
            account: Account?,
            message: Message?,
            part: Part?,
            reason: String?
        ) {
            super.loadAttachmentFailed(account, message, part, reason)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. loadAttachmentFailed"
            )
        }

        override fun loadAttachmentFinished(
            account: Account?,
            message: Message?,
            part: Part?
        ) {
            super.loadAttachmentFinished(account, message, part)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. loadAttachmentFinished"
            )
        }

        override fun loadMessageRemoteFailed(
            account: Account?,
            folderId: Long,
            messageServerId: String?,
            t: Throwable?
        ) {
            super.loadMessageRemoteFailed(account, folderId, messageServerId, t)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. loadMessageRemoteFailed"
            )
        }

        override fun loadMessageRemoteFinished(
            account: Account?,
            folderId: Long,
            messageServerId: String?
        ) {
            super.loadMessageRemoteFinished(account, folderId, messageServerId)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. loadMessageRemoteFinished"
            )
        }

        override fun messageUidChanged(
            account: Account?,
            folderId: Long,
            oldUid: String?,
            newUid: String?
        ) {
            super.messageUidChanged(account, folderId, oldUid, newUid)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. messageUidChanged"
            )
        }

        override fun accountSizeChanged(account: Account?, oldSize: Long, newSize: Long) {
            super.accountSizeChanged(account, oldSize, newSize)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. accountSizeChanged"
            )
        }

        override fun synchronizeMailboxHeadersFinished(
            account: Account?,
            folderServerId: String?,
            total: Int,
            completed: Int
        ) {
            super.synchronizeMailboxHeadersFinished(account, folderServerId, total, completed)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. synchronizeMailboxHeadersFinished"
            )
        }

        override fun synchronizeMailboxHeadersProgress(
            account: Account?,
            folderServerId: String?,
            total: Int,
            completed: Int
        ) {
            super.synchronizeMailboxHeadersProgress(account, folderServerId, total, completed)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. synchronizeMailboxHeadersProgress"
            )
        }

        override fun synchronizeMailboxHeadersStarted(
            account: Account?,
            folderServerId: String?
        ) {
            super.synchronizeMailboxHeadersStarted(account, folderServerId)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. synchronizeMailboxHeadersStarted"
            )
        }

        override fun synchronizeMailboxNewMessage(
            account: Account?,
            folderServerId: String?,
            message: Message?
        ) {
            super.synchronizeMailboxNewMessage(account, folderServerId, message)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. synchronizeMailboxNewMessage"
            )
        }

        override fun synchronizeMailboxRemovedMessage(
            account: Account?,
            folderServerId: String?,
            messageServerId: String?
        ) {
            super.synchronizeMailboxRemovedMessage(account, folderServerId, messageServerId)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. synchronizeMailboxRemovedMessage"
            )
        }

        override fun synchronizeMailboxProgress(
            account: Account?,
            folderId: Long,
            completed: Int,
            total: Int
        ) {
            // Progress counts are only logged; the spinner stays as synchronizeMailboxStarted set
            // it.
            super.synchronizeMailboxProgress(account, folderId, completed, total)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. synchronizeMailboxProgress. total: $total," +
                        " completed: $completed"
            )
        }

        override fun synchronizeMailboxStarted(account: Account?, folderId: Long) {
            super.synchronizeMailboxStarted(account, folderId)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. synchronizeMailboxStarted"
            )
            // The spinner is shown only for the displayed folder, so syncs of other folders or
            // accounts do not turn it on here.
            if (isCurrentFolder(folderId, account)) {
                AppLogger.logger.debug(
                    "RecentEmailsFragment. ActivityListener. synchronizeMailboxStarted. Update for me. set progress true"
                )
                progressIndicator.sendRefreshMessage(true)
            }
        }

        override fun synchronizeMailboxFinished(
            account: Account?,
            folderId: Long
        ) {
            AppLogger.logger.info("synchronizeMailboxFinished: $folderId")
            // For the displayed folder this stops the spinner and clears loadingMore, which ends
            // the block set by the scroll listener and lets the next scroll to the end load again.
            if (isCurrentFolder(folderId, account)) {
                progressIndicator.sendRefreshMessage(false)
                loadingMore = false
            }
        }

        override fun synchronizeMailboxFailed(account: Account?, folderId: Long, message: String?) {
            super.synchronizeMailboxFailed(account, folderId, message)
            AppLogger.logger.debug(
                "RecentEmailsFragment. ActivityListener. synchronizeMailboxFailed"
            )
            // A failure is handled like a finish, so after a failed sync the next scroll to the
            // end can load again.
            if (isCurrentFolder(folderId, account)) {
                progressIndicator.sendRefreshMessage(false)
                loadingMore = false
            }
        }
    }
}
