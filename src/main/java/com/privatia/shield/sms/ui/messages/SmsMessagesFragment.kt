/*
 * Hosts the SMS conversation screen: it puts a conversation pager, or a search fragment, into a
 * child container and handles the toolbar, search view, FAB and drawer or menu actions for
 * whichever conversation is expanded. Start-up runs in a fixed order: onCreate may navigate to the
 * first-run screen, onCreateView inflates the binding, onViewCreated wires observers, the compose
 * launcher and the FAB and then shows conversations, and onStart registers the refresh receiver
 * and posts delayed start tasks. Which conversation to open comes from activity intent extras or
 * saved state; the code reads those values once and then resets them to -1. Menu actions read the
 * expanded item of the pager or of otherFragment, and several of them wait 250 ms after collapsing
 * it before changing the list adapter.
 */
package com.privatia.shield.sms.ui.messages

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sms.messages.InjectableFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.privatia.shield.R
import com.privatia.shield.contacts.ui.EditProfileBottomSheet
import com.privatia.shield.contacts.ui.EditProfileBottomSheetArgs
import com.privatia.shield.core.MainActivity
import com.privatia.shield.sms.ui.conversations.SmsConversationPagerFragment
import com.privatia.shield.sms.ui.conversations.StmlConversationListFragment
import databinding.FragmentSmsMessagesBinding
import app.dialog.CallsHost
import java.util.ArrayList
import java.util.NoSuchElementException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import app.mail.helpers.navigateSafely
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import toolbar.ToolbarConfig
import xyz.fenvaria.messenger.activity.ContactSettingsActivity
import xyz.fenvaria.messenger.activity.MediaGridActivity
import xyz.fenvaria.messenger.activity.compose.ComposeActivity
import xyz.fenvaria.messenger.activity.compose.ComposeConstants
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.activity.main.MainInsetController
import xyz.fenvaria.messenger.activity.main.MainPermissionHelper
import xyz.fenvaria.messenger.adapter.ContactAdapter
import xyz.fenvaria.messenger.fragment.SearchFragment
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.service.NewMessagesCheckService
import xyz.fenvaria.messenger.shared.service.jobs.ScheduledMessageJob
import xyz.fenvaria.messenger.shared.util.AnimationUtils
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.CursorUtil
import xyz.fenvaria.messenger.shared.util.ImageUtils
import xyz.fenvaria.messenger.shared.util.NotificationUtils
import xyz.fenvaria.messenger.shared.util.UnreadBadger
import xyz.fenvaria.messenger.shared.util.listener.BackPressedListener
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener
import androidx.fragment.app.FragmentActivity
import com.privatia.shield.sms.ui.conversations.ConversationItem
import app.sms.messages.CopyPhoneNumberListener
import app.sms.messages.NoOpDialogClickListener
import app.sms.messages.ActionDialogClickListener
import app.sms.messages.ConfirmDialogClickListener
import app.sms.messages.SelectionDialogClickListener
import app.sms.messages.OpenNoLimitListener
import app.sms.messages.PermissionDialogClickListener
import kotlinx.coroutines.withContext
import app.databinding.SearchLayoutBinding
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter

/**
 * Acts as the search view's query and open/close listener, takes back presses through
 * BackPressedListener and forwards the options-menu request to the pager; the conversation actions
 * return true when they handled the request and false when no conversation is expanded.
 */
class SmsMessagesFragment : InjectableFragment(), MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener, BackPressedListener, CallsHost {

    /**
     * Injected before use; runStartDelegate takes its IO dispatcher to schedule the next
     * scheduled-message run.
     */
    @Inject
    lateinit var dispatchersProvider: DispatchersProvider
    /**
     * Assigned in onCreateView, so the lazy view properties below and anything that reads them
     * must run after that call.
     */
    private lateinit var binding: FragmentSmsMessagesBinding
    /**
     * Created lazily by ensureSearchFragment and reused for every query; it is added into the same
     * container as the conversation pager.
     */
    private var searchFragment: SearchFragment? = null

    /** Fragment that is currently displayed.  */
    var conversationListFragment: SmsConversationPagerFragment? = null
    /**
     * Cleared to null each time conversations, a shortcut conversation or search are displayed;
     * the expanded-item helpers check it only when it is a ConversationListFragment.
     */
    var otherFragment: Fragment? = null

    /**
     * Set in onCreate when the first-run navigation happens; refreshAccountToken reads it on the
     * next start to skip the delayed service start once and then clears it.
     */
    private var startImportOrLoad = false
    /**
     * Starts ComposeActivity from the FAB; an OK result carries an intent that handleNewIntent
     * turns into a conversation to open.
     */
    private lateinit var composeActivityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Each lazy view is read from the binding on first access and kept after that.
     */
    val toolbar: Toolbar by lazy { binding.toolbarLayout.root as Toolbar }

    val searchView: MaterialSearchView by lazy { binding.searchView }

    val fab: FloatingActionButton by lazy { binding.fab }

    val snackbarContainer: FrameLayout by lazy { binding.snackbarContainer }

    private val content: View by lazy { binding.content }


    var selectedNavigationItemId: Int = R.id.drawer_conversation

    val viewModel by viewModels<SmsMessagesViewModel>()

    /** The delete dialog's confirmed work, run by its yes button. */
    private var confirmedDelete: (() -> Unit)? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Navigation to the first-run destination happens only on a first start with no saved state,
     * the same test that onViewCreated uses to skip the default-SMS-app request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldShowInitialLoad(savedInstanceState)) {
            AppLogger.info("Navigate safe to sms messages")
            findNavController()
                .navigateSafely(ActionOnlyNavDirections(R.id.sms_messages_to_sms))
            startImportOrLoad = true
        }

    }

    /**
     * Inflates the binding and gives the toolbar presenter a title, an action that opens the
     * options menu anchored on the back image, and an action that opens the search view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSmsMessagesBinding.inflate(inflater, container, false)
        val view: View = binding.root
        // An empty title is used when the fragment has no context.
        val name =
            context?.getString(R.string.SmsMessagesFragment_toolbar_title) ?: ""

        binding.toolbarLayout.setPresenter(ToolbarConfig(
            name, {
                onShowOptionsMenu(binding.toolbarLayout.backImage)
            }, {
                binding.searchView.showSearch()
            }))
        return view
    }

    /**
     * Observers, the result launcher and listeners are wired before displayConversations, because
     * showing a list also shows the FAB and invalidates the menu.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each state change goes to an ActionHandler built on this fragment, and a second observer
        // invalidates the options menu so menu items follow the new state.
        viewModel.state.observe(viewLifecycleOwner, FunctionObserver(ActionHandler(this)))
        viewModel.state.observe(viewLifecycleOwner) {
            activity?.invalidateOptionsMenu()
        }


        // Registered here, while the fragment is still in its created state, which the activity
        // result API requires.
        composeActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                AppLogger.debug("Handle result: $result")
                if (result.resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK result is passed on, and its data intent is assumed to be
                    // present.
                    handleNewIntent(result.data!!)
                }
            }
        initToolbar()

        // FAB click listener
        fab.setOnClickListener {
            composeActivityResultLauncher.launch(
                Intent(requireContext().applicationContext, ComposeActivity::class.java)
            )
        }

        dismissIfFromNotification()
        displayConversations(savedInstanceState)
        initToolbarTitleClick()


        // On first start the first-run screen comes first, so the default-SMS-app request is made
        // only on later launches or recreations.
        if (!shouldShowInitialLoad(savedInstanceState)) {
            MainPermissionHelper.requestDefaultSmsApp(requireActivity())
        }
        MainInsetController.applyWindowStatusFlags(requireActivity())


        val content = binding.content
        // Posting defers the measurement until after layout, so the heights handed to
        // AnimationUtils are the laid-out sizes rather than zero.
        content.post {
            AnimationUtils.setConversationListSize(content.height)
            AnimationUtils.setToolbarSize(toolbar.height)
        }
        // With the black base theme the divider is hidden; the safe call covers layouts whose
        // binding has no divider.
        if (Settings.baseTheme == BaseTheme.BLACK) {
            binding.divider?.visibility = View.GONE
        }
    }

    /**
     * Clears the unread badge, recolors the activity, registers the full-refresh receiver (onStop
     * unregisters it) and then queues the delayed start tasks.
     */
    override fun onStart() {
        super.onStart()

        UnreadBadger(requireContext()).clearCount()
        MainColorController.colorActivity(requireActivity())
        listenForFullRefreshes()


        refreshAccountToken()
        runStartDelegate()
    }

    /**
     * Unregisters the receiver that listenForFullRefreshes registered in onStart, keeping register
     * and unregister in pairs across start/stop cycles.
     */
    override fun onStop() {
        activity?.unregisterReceiver(refreshAllReceiver)
        super.onStop()
    }


    /**
     * Search listeners are attached only here, so the search view reacts to queries only after the
     * options menu has been created; initToolbar enables that menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        setupSearch()
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    /**
     * A non-empty query is sent to the search fragment, which is added to the container if it is
     * not already there; an empty query clears the search and, if the pager is not attached, puts
     * it back and hides the FAB that displayConversations has just shown.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        val length = newText.length
        ensureSearchFragment()
        if (length > 0) {
            searchFragment!!.search(newText)

            if (!searchFragment!!.isAdded) {
                displaySearchFragment()
            }
        } else {
            // Passing null resets the search fragment's results when the text is cleared.
            searchFragment?.search(null)
            if (conversationListFragment?.isAdded == false) {
                displayConversations()
                fab.hide()
            }
        }

        return true
    }

    /**
     * Submitting runs the same search without changing which fragment is displayed.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        ensureSearchFragment()
        searchFragment?.search(query)
        return true
    }

    /**
     * Saves the expanded conversation id, or -1 when none is expanded, under the key that
     * displayConversation reads back, e.g. an expanded conversation 42 reopens as 42 after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val conversationId = conversationListFragment?.expandedIdNullable ?: -1L
        outState.putLong("conversation_id", conversationId)
    }


    /**
     * The list comes back only when the search fragment reports it is not searching; otherwise the
     * results stay on screen and the FAB stays hidden.
     */
    override fun onSearchViewClosed() {
        ensureSearchFragment()
        if (!searchFragment!!.isSearching) {
            fab.show()
            if (conversationListFragment?.isAdded == false) {
                displayConversations()
            }
        }
    }

    /**
     * The search fragment is created up front so the first query can use it at once.
     */
    override fun onSearchViewShown() {
        fab.hide()
        ensureSearchFragment()
    }


    /**
     * The toolbar's menu action and this override both pass the anchor to the pager; nothing
     * happens when no pager exists.
     */
    override fun onShowOptionsMenu(anchorView: View) {
        conversationListFragment?.onShowOptionsMenu(anchorView)
    }


    ///////////////// STARTUP METHODS

    fun refreshAccountToken() {
        val activity = activity ?: return

        // After the first-run navigation the service start is skipped once; on every other start
        // the new-messages check service starts 3 seconds later, using the activity captured now.
        if (!startImportOrLoad) {
            Handler().postDelayed(Runnable {
                NewMessagesCheckService.startService(activity)
            }, 3000)
        } else {
            startImportOrLoad = false
        }
    }

    /**
     * After a one-second delay the FAB is shown only if the pager exists and is collapsed, the FAB
     * is hidden and no other fragment is set; older Android versions also get a notification
     * cleanup, and the next scheduled-message run is queued.
     */
    fun runStartDelegate() {
        val activity = requireActivity()
        Handler().postDelayed({
            val pagerFragment = conversationListFragment
            if (pagerFragment != null && !pagerFragment.isExpanded && !fab.isShown && otherFragment == null) {
                fab.show()
            }

            // dismissAllActiveNotifications runs only on API levels below N.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                dismissAllActiveNotifications()
            }

            // The scheduling call is sent to the IO dispatcher with the activity's lifecycle scope
            // context, so it stays off the main thread.
            dispatchersProvider.io().dispatch(
                activity.lifecycleScope.coroutineContext,
                Runnable {
                    ScheduledMessageJob.scheduleNextRun(activity)
                }
            )
        }, 1000)
    }

    /**
     * Counts unseen messages on a separate thread and closes the cursor before acting on that
     * count.
     */
    private fun dismissAllActiveNotifications() {
        Thread({
            val unseenCursor = DataSource.getUnseenMessages(requireContext())
            val size = unseenCursor.count
            CursorUtil.closeSilent(unseenCursor)

            // Notifications are cancelled only when more than one message is unseen;
            // IllegalStateException and SecurityException from the cancel are swallowed.
            if (size > 1) {
                try {
                    NotificationUtils.cancelAll(
                        requireContext()
                    )
                } catch (e: IllegalStateException) {
                } catch (e: SecurityException) {
                }
            }
        }).start()
    }


    /**
     * Returns the pair (conversation id, message id), with -1 meaning none; intent values are read
     * and then reset so they apply only once, and a saved conversation id overrides the intent and
     * forces the message id to -1.
     */
    fun displayConversation(instance: Bundle?): Pair<Long, Long> {

        val intent = activity?.intent
        AppLogger.info("Intent is $intent")

        // A missing intent or missing extra gives -1.
        var conversationId = intent?.getLongExtra("conversation_id", -1L) ?: -1L
        var messageId = intent?.getLongExtra("message_id", -1L) ?: -1L
        // Writing -1 back into the activity intent stops a later call, such as a recreation or
        // displayConversations(), from reopening the same conversation.
        intent?.putExtra("conversation_id", -1L)
        intent?.putExtra("message_id", -1L)
        val hasInstance =
            instance?.containsKey("conversation_id") ?: false

        // Example: saved state with conversation_id 7 and an intent with message_id 15 gives (7,
        // -1); the key is removed so the saved state is used only once.
        if (hasInstance) {
            conversationId = instance!!.getLong("conversation_id")
            instance.remove("conversation_id")
            messageId = -1L
        }

        return Pair(conversationId, messageId)
    }

    /**
     * Resets the activity intent's from_notification flag to false; the two reads before it do not
     * use their results.
     */
    fun dismissIfFromNotification() {
        activity?.intent?.getBooleanExtra("from_notification", false)
        activity?.intent?.getLongExtra("conversation_id", -1L)

        activity?.intent?.putExtra("from_notification", false)
    }

    /**
     * True only when otherFragment is a ConversationListFragment that currently has an expanded
     * conversation.
     */
    fun isOtherFragmentConvoAndShowing(): Boolean {
        return otherFragment is ConversationListFragment && (otherFragment as ConversationListFragment).isExpanded
    }

    fun isConversationListExpanded(): Boolean {
        return conversationListFragment?.isExpanded ?: false
    }

    ///////////////// NavigationDrawer methods

    val shownConversationList: Any?
        get() = if (isOtherFragmentConvoAndShowing()) {
            // The action methods cast this value to StmlConversationListFragment before using its
            // expanded id or adapter.
            otherFragment as ConversationListFragment
        } else {
            conversationListFragment
        }

    /**
     * Sends a drawer or menu id to its action; most actions report whether a conversation was
     * expanded, and unknown ids, or an activity that is gone, return true.
     */
    fun drawerItemClicked(id: Int): Boolean {
        // Snackbars from the pager's swipe helper are dismissed before any action runs.
        conversationListFragment?.swipeHelper?.dismissSnackbars()
        val activity = activity ?: return true
        return when (id) {
            R.id.drawer_archive_conversation, R.id.menu_archive_conversation -> archiveConversation()
            R.id.drawer_contact_settings, R.id.menu_contact_settings -> contactSettings()
            R.id.drawer_conversation_blacklist, R.id.menu_conversation_blacklist -> {
                viewModel.toggleBlock(
                    conversationListFragment?.expandedItem?.conversation?.phoneNumbers!!,
                    conversationListFragment?.expandedItem?.conversation?.idMatcher!!,
                    conversationListFragment?.expandedItem?.conversation?.id
                )
                true
            }
            R.id.drawer_conversation_information, R.id.menu_conversation_information -> conversationInformation()
            R.id.drawer_delete_conversation, R.id.menu_delete_conversation -> deleteConversation()
            R.id.drawer_view_contact, R.id.menu_view_contact -> viewContact()
            R.id.drawer_view_media, R.id.menu_view_media -> viewMedia()
            R.id.menu_call -> {
                // Calls the contact only with CALL_PHONE granted; otherwise it asks for the
                // permission with request code 104 and returns false without calling.
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    callContact()
                } else {
                    activity.requestPermissions(
                        arrayOf<String>(Manifest.permission.CALL_PHONE),
                        104
                    )
                    false
                }
            }
            R.id.menu_call_with_duo -> callWithDuo()
            R.id.menu_whitelist -> {
                // Block and whitelist toggles both take the expanded pager item's phone numbers,
                // idMatcher and id, and leave the change to the view model.
                viewModel.toggleWhitelist(
                    conversationListFragment?.expandedItem?.conversation?.phoneNumbers!!,
                    conversationListFragment?.expandedItem?.conversation?.idMatcher!!,
                    conversationListFragment?.expandedItem?.conversation?.id
                )
                true
            }
            else -> true
        }
    }

    /**
     * Opens contact settings for the expanded conversation of the pager or of the other list, and
     * returns false when none is expanded.
     */
    internal fun contactSettings(): Boolean {
        if (isConversationListExpanded() || isOtherFragmentConvoAndShowing()) {
            val conversationList = (shownConversationList as? StmlConversationListFragment)!!
            val conversationId = conversationList.expandedId
            val intent = Intent(activity, ContactSettingsActivity::class.java)
            intent.putExtra(ContactSettingsActivity.EXTRA_CONVERSATION_ID, conversationId)
            activity?.startActivity(intent)
            return true
        }

        return false
    }

    /**
     * Same path as contactSettings, but opens the media grid for the expanded conversation id.
     */
    internal fun viewMedia(): Boolean {
        if (isConversationListExpanded() || isOtherFragmentConvoAndShowing()) {
            val conversationList = (shownConversationList as? StmlConversationListFragment)!!
            val conversationId = conversationList.expandedId
            val intent = Intent(activity, MediaGridActivity::class.java)
            intent.putExtra(MediaGridActivity.EXTRA_CONVERSATION_ID, conversationId)
            activity?.startActivity(intent)
            return true
        }

        return false
    }

    /**
     * Finds the expanded conversation, with the pager first and then the other list, turns its
     * comma-separated numbers into one contact entry each, and then opens a contact sheet for a
     * single entry or a list dialog for several.
     */
    internal fun viewContact(): Boolean {
        val activity = activity ?: return true
        var conversation: Conversation? = null
        if (!isConversationListExpanded()) {
            if (otherFragment is ConversationListFragment) {
                val fragment = otherFragment as ConversationListFragment
                if (fragment.isExpanded) {
                    conversation = fragment.expandedItem!!.conversation
                }
            }
        } else {
            conversation = conversationListFragment!!.expandedItem!!.conversation
        }
        if (conversation != null) {

            // Names come back comma-joined; trailing empty items are dropped so that a trailing
            // separator does not add a blank name.
            val names =
                ContactUtils.findContactNames(conversation.phoneNumbers, activity).split(", ")
                    .dropLastWhile { scape -> scape.isEmpty() }.toTypedArray()
            val numbers =
                conversation.phoneNumbers!!.split(", ".toRegex()).dropLastWhile { scape -> scape.isEmpty() }
                    .toTypedArray()
            val contacts = ArrayList<Conversation>()
            // Names pair with numbers by index; example: numbers "111, 222" and one found name
            // give two entries, and the second gets an empty title.
            for (i in numbers.indices) {
                val contact = Conversation()
                contact.title = if (i < names.size) names[i] else ""
                contact.phoneNumbers = numbers[i]
                contact.imageUri = ContactUtils.findImageUri(numbers[i], activity)
                contact.colors = conversation.colors
                // The image is decoded only to check that the URI loads: an unreadable URI is
                // cleared so the adapter has no broken image, and the bitmap is recycled at once.
                val image = ImageUtils.getContactImage(contact.imageUri, activity)
                if (contact.imageUri != null && image == null) {
                    contact.imageUri = null
                }
                image?.recycle()
                contacts.add(contact)
            }
            // Tapping an entry looks up the contact id for its number and shows the profile sheet
            // for that id; when the lookup throws NoSuchElementException, a sheet for creating a
            // new contact is shown instead.
            val adapter =
                ContactAdapter(contacts, object : ContactClickedListener {
                    override fun onClicked(conversation: Conversation) {
                        val number: String = conversation.phoneNumbers!!
                        try {
                            val intent1 = Intent(Intent.ACTION_VIEW)
                            val contactUri = Uri.withAppendedPath(
                                ContactsContract.Contacts.CONTENT_URI,
                                ContactUtils.findContactId(number, activity).toString()
                            )
                            intent1.data = contactUri
                            // The contact id is read back as the last path segment of the contact
                            // URI, e.g. ".../contacts/57" gives 57.
                            val userId = contactUri.lastPathSegment!!.toLong()
                            val bottomSheet = EditProfileBottomSheet.newInstance(
                                EditProfileBottomSheetArgs(
                                    userId, null, null, null, null, null,
                                    Origin.COMPANY, Type.SALES, false
                                )
                            )
                            bottomSheet.showNow(childFragmentManager, "ContactEP")


                        } catch (e: NoSuchElementException) {
                            e.printStackTrace()
                            try {
                                val intent1 = Intent(Intent.ACTION_INSERT)
                                intent1.type = ContactsContract.Contacts.CONTENT_TYPE
                                intent1.putExtra(ContactsContract.Intents.Insert.PHONE, number)
                                // Without an existing contact, the sheet is filled from the
                                // conversation's lookup info, and the conversation title is used
                                // when no display name or first name is known.
                                val bottomSheet = EditProfileBottomSheet.newInstance(
                                    phoneNumber = number,
                                    newContactName = conversation.conversationStmlInfo?.displayName
                                        ?: conversation.title,
                                    type = conversation.conversationStmlInfo?.type,
                                    origin = conversation.conversationStmlInfo?.origin,
                                    isPremiumLookup = conversation.conversationStmlInfo?.isPremiumLookup
                                        ?: false,
                                    firstName = conversation.conversationStmlInfo?.firstName
                                        ?: conversation.title,
                                    lastName = conversation.conversationStmlInfo?.lastName,
                                )
                                bottomSheet.showNow(childFragmentManager, "ContactEP")
                            } catch (ex: ActivityNotFoundException) {
                            }

                        }

                    }
                })

            val recyclerView = RecyclerView(activity)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = adapter

            // With one recipient no dialog is built; the profile or new-contact sheet opens at
            // once for the whole phoneNumbers string.
            if (adapter.itemCount == 1) {
                try {
                    val intent1 = Intent(Intent.ACTION_VIEW)
                    val id =
                        ContactUtils.findContactId(conversation.phoneNumbers!!, activity)
                    val contactUri = Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_URI,
                        id.toString()
                    )
                    intent1.data = contactUri

                    val bottomSheet = EditProfileBottomSheet.newInstance(
                        EditProfileBottomSheetArgs(
                            id.toLong(), null, null, null, null, null,
                            Origin.COMPANY, Type.SALES, false
                        )
                    )
                    bottomSheet.showNow(childFragmentManager, "ContactEP")

                } catch (e: NoSuchElementException) {
                    e.printStackTrace()
                    try {
                        val intent1 = Intent(Intent.ACTION_INSERT)
                        intent1.type = ContactsContract.Contacts.CONTENT_TYPE
                        intent1.putExtra(ContactsContract.Intents.Insert.PHONE, conversation.phoneNumbers!!)
                        // The single-recipient fallback uses the lookup display name with no title
                        // fallback, which is unlike the list-click path.
                        val bottomSheet = EditProfileBottomSheet.newInstance(
                            phoneNumber = conversation.phoneNumbers,
                            newContactName = conversation.conversationStmlInfo?.displayName,
                            type = conversation.conversationStmlInfo?.type,
                            origin = conversation.conversationStmlInfo?.origin,
                            isPremiumLookup = conversation.conversationStmlInfo?.isPremiumLookup
                                ?: false,
                            firstName = conversation.conversationStmlInfo?.firstName
                                ?: conversation.conversationStmlInfo?.displayName,
                            lastName = conversation.conversationStmlInfo?.lastName,
                        )
                        bottomSheet.showNow(childFragmentManager, "ContactEP")
                    } catch (ex: ActivityNotFoundException) {
                    }

                }

            } else {
                // With several recipients the dialog shows the contact list, and its neutral
                // button carries this compose intent to edit the recipients' title and numbers.
                val intent = Intent(activity, ComposeActivity::class.java)
                intent.action = ComposeConstants.ACTION_EDIT_RECIPIENTS
                intent.putExtra(
                    ComposeConstants.EXTRA_EDIT_RECIPIENTS_TITLE,
                    conversation.title
                )
                intent.putExtra(
                    ComposeConstants.EXTRA_EDIT_RECIPIENTS_NUMBERS,
                    conversation.phoneNumbers
                )

                val builder = AlertDialog.Builder(activity)
                builder.setView(recyclerView)
                builder.setPositiveButton(android.R.string.ok, null)
                builder.setNeutralButton(R.string.edit_recipients, ActionDialogClickListener(0, activity, intent))
                builder.show()
            }

            return true
        }

        return false
    }

    /**
     * Shows a delete confirmation and stores the deletion in confirmedDelete for the yes button;
     * it returns false when no conversation is expanded.
     */
    internal fun deleteConversation(): Boolean {
        if (isConversationListExpanded() || isOtherFragmentConvoAndShowing()) {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setMessage(R.string.confirm_delete)
            builder.setPositiveButton(R.string.api_yes, SelectionDialogClickListener(this, 0))
            // The closure reads the shown list when it runs, collapses the conversation with
            // onBackPressed and deletes after a 250 ms delay, so it acts on whatever list is shown
            // at confirm time.
            confirmedDelete = {
                val conversationList = shownConversationList as StmlConversationListFragment
                val conversationId = conversationList.expandedId
                conversationList.onBackPressed()
                Handler().postDelayed({
                    // Nothing happens if the list has no adapter when the delay ends.
                    val conversationAdapter = conversationList.adapter ?: return@postDelayed
                    // The adapter position is found again after the delay because collapsing may
                    // change the list; -1 means the conversation is not in the adapter.
                    val position = conversationAdapter.findPositionForConversationId(conversationId)
                    if (position != -1) {
                        conversationAdapter.deleteItem(position)
                    } else {
                        // When the conversation is not in the adapter it is loaded from DataSource
                        // and handed to the adapter's item-based delete; a null result stops the
                        // deletion.
                        lifecycleScope.launch {
                            val item = DataSource.getConversationAsync(requireContext(), conversationId)
                            conversationAdapter.deleteItem(item ?: return@launch)
                        }
                    }
                }, 250)
            }
            builder.setNegativeButton(android.R.string.cancel, ConfirmDialogClickListener(0))
            builder.show()
            return true
        }

        return false
    }

    /**
     * Calls through ACTION_CALL on the expanded conversation's phone numbers, with the pager
     * checked first; it returns false only when no conversation is expanded.
     */
    fun callContact(): Boolean {
        val conversation: Conversation
        if (!isConversationListExpanded()) {
            if (otherFragment is ConversationListFragment) {
                val fragment = otherFragment as ConversationListFragment
                if (fragment.isExpanded) {
                    conversation = fragment.expandedItem!!.conversation!!
                } else {
                    return false
                }
            } else {
                return false
            }
        } else {
            conversation = conversationListFragment!!.expandedItem!!.conversation!!
        }

        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:" + conversation.phoneNumbers!!)

        // A missing app, a denied permission or a null activity each show a toast, and the method
        // still returns true.
        try {
            activity?.startActivity(callIntent)
            return true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
        } catch (e: SecurityException) {
            Toast.makeText(activity, R.string.you_denied_permission, Toast.LENGTH_SHORT).show()
        } catch (e: NullPointerException) {
            Toast.makeText(activity, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
        }

        return true
    }

    /**
     * Looks up the expanded conversation like callContact, with the pager first, then sends a call
     * intent bound to one specific package and action.
     */
    fun callWithDuo(): Boolean {
        val conversation: Conversation
        if (isConversationListExpanded()) {
            conversation = conversationListFragment!!.expandedItem!!.conversation!!
        } else {
            if (otherFragment is ConversationListFragment) {
                val fragment = otherFragment as ConversationListFragment
                if (fragment.isExpanded) {
                    conversation = fragment.expandedItem!!.conversation!!
                } else {
                    return false
                }
            } else {
                return false
            }
        }

        try {
            val callIntent = Intent()
            callIntent.setPackage("com.google.android.apps.tachyon")
            callIntent.action = "com.google.android.apps.tachyon.action.CALL"
            callIntent.data = Uri.parse("tel:" + conversation.phoneNumbers!!)
            activity?.startActivity(callIntent)
            return true
        } catch (e: Exception) {
            // Any failure while starting the call opens the market details page for that package,
            // and the method then returns false.
            activity?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.google.android.apps.tachyon")
                )
            )
        }

        return false
    }

    /**
     * Archives or unarchives the expanded conversation; with prompt true a confirmation is shown
     * first when the list's adapter can be reached, and the return value says whether a
     * conversation was expanded.
     */
    internal fun archiveConversation(prompt: Boolean = true): Boolean {
        return if (isConversationListExpanded() || isOtherFragmentConvoAndShowing()) {

            // This local lambda shadows the method name, so the archiveConversation() calls below
            // run the lambda and do not recurse.
            val archiveConversation = {
                val conversationList = (shownConversationList as? StmlConversationListFragment)!!
                val conversationId = conversationList.expandedId
                conversationList.onBackPressed()
                Handler().postDelayed({
                    // As with delete, the conversation collapses first and the adapter is read 250
                    // ms later; an item found in the adapter goes to its archiveItem.
                    val conversationAdapter = conversationList.adapter ?: return@postDelayed
                    val position = conversationAdapter.findPositionForConversationId(conversationId)
                    if (position != -1) {
                        conversationAdapter.archiveItem(position)
                    } else {
                        lifecycleScope.launch {
                            val item = DataSource.getConversationAsync(requireContext(), conversationId) ?: return@launch
                            // When the conversation is not in the adapter, its stored archive flag
                            // is flipped on the IO dispatcher, e.g. archived true is written back
                            // as false.
                            withContext(Dispatchers.IO) { DataSource.archiveConversation(requireContext(), conversationId, !item.archive) }
                        }

                    }
                }, 250)
            }

            if (prompt) {

                val conversationList = shownConversationList as? StmlConversationListFragment
                val conversationAdapter = conversationList?.adapter

                // Null when the shown list is not an StmlConversationListFragment or has no
                // adapter; a -1 position from a found adapter is still non-null, so the prompt is
                // still shown.
                val position = conversationList?.let { list ->
                    conversationAdapter?.findPositionForConversationId(list.expandedId)
                }

                lifecycleScope.launch {
                    // A null position skips the dialog and archives straight away.
                    if (position != null) {
                        val builder = AlertDialog.Builder(requireContext())
                        builder.setTitle(R.string.swipe_long_archive_title)
                        builder.setPositiveButton(R.string.api_yes) { _, _ ->
                            archiveConversation()
                        }
                        builder.setNegativeButton(android.R.string.cancel, ConfirmDialogClickListener(0))
                        builder.show()
                    } else {
                        archiveConversation()
                    }
                }

            } else {
                archiveConversation()
            }
            true
        } else {
            false
        }
    }

    /**
     * Closing an open search takes priority; otherwise each child fragment that listens for back
     * presses is asked in turn, and the first one that handles it stops the loop.
     */
    override fun onBackPressed(): Boolean {
        if (closeSearch(searchView)) {
            return true
        }

        childFragmentManager.fragments.forEach {
            if (it is BackPressedListener) {
                if (it.onBackPressed()) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Returns whether a search was open, so the caller knows the back press was used.
     */
    fun closeSearch(searchView: MaterialSearchView): Boolean {
        if (searchView.isSearchOpen) {
            searchView.closeSearch()
            return true
        }

        return false
    }


    /**
     * Shows the expanded conversation's title and phone numbers in a simple dialog on the main
     * dispatcher; it returns true without a dialog when the activity is gone.
     */
    internal fun conversationInformation(): Boolean {

        if (isConversationListExpanded() || isOtherFragmentConvoAndShowing()) {
            val conversationList = (shownConversationList as? StmlConversationListFragment)!!
            val holder = conversationList.expandedItem!!
            val conversation = holder.conversation
            val activity = activity ?: return true

            lifecycleScope.launch(Dispatchers.Main) {
                AlertDialog.Builder(activity)
                    .setTitle(conversation?.title)
                    .setMessage(conversation?.phoneNumbers)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }

            return true
        }

        return false
    }

    /**
     * The toolbar becomes the support action bar only when the host is MainActivity; the menu is
     * enabled in every case.
     */
    private fun initToolbar() {
        val activity = activity as? MainActivity
        activity?.setSupportActionBar(toolbar)

        // Enabling the options menu leads to onCreateOptionsMenu, which is where setupSearch
        // attaches the search listeners.
        setHasOptionsMenu(true)
    }


    /**
     * Tapping the toolbar scrolls the shown list back to the top.
     */
    fun initToolbarTitleClick() {
        toolbar.setOnClickListener {
            // The pager wins whenever it exists; otherFragment is used only when it is a
            // ConversationListFragment, and in every other case the tap is ignored.
            var list: Fragment? = otherFragment
            if (conversationListFragment != null) {
                list = conversationListFragment
            } else if (list !is ConversationListFragment) {
                return@setOnClickListener
            }

            if (list != null) {
                (list as StmlConversationListFragment).recyclerView?.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * The receiver is registered as not exported, so only broadcasts from this app with that
     * action reach it.
     */
    fun listenForFullRefreshes() {
        activity?.let {
            ContextCompat.registerReceiver(
                it,
                refreshAllReceiver,
                IntentFilter("xyz.fenvaria.messenger.REFRESH_WHOLE_CONVERSATION_LIST"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    /**
     * Any full-refresh broadcast recreates the whole activity, so every fragment is rebuilt and
     * reloads.
     */
    private val refreshAllReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            activity?.recreate()
        }
    }

    /**
     * True only on the app's first start and when the fragment is created fresh, not restored from
     * saved state.
     */
    fun shouldShowInitialLoad(savedInstanceState: Bundle?): Boolean {
        return Settings.firstStart && savedInstanceState == null
    }

    fun displayConversations(): Boolean {
        return displayConversations(null)
    }

    /**
     * Shows the FAB, decides which pager should appear from displayConversation's pair, adds the
     * pager if it is not attached yet and removes whatever sits in the message list container.
     */
    fun displayConversations(savedInstanceState: Bundle?): Boolean {
        fab.show()
        activity?.invalidateOptionsMenu()

        // The second value is the message id from displayConversation; -1 in either value means
        // not requested.
        val (existingConversationId, openConversationId) = displayConversation(
            instance = savedInstanceState
        )

        val fragments: List<Fragment> = childFragmentManager.fragments
        val pagerFragment =
            fragments.firstOrNull { it is SmsConversationPagerFragment } as? SmsConversationPagerFragment
        conversationListFragment = pagerFragment

        // A conversation was requested, so a new pager is opened on it.
        if ((openConversationId != -1L && existingConversationId != -1L)) {
            // Example: conversation 42 with message 15 from a notification intent gives a new
            // pager opened on 42 at 15, and the layout sizes are measured again after the next
            // layout pass.
            conversationListFragment = SmsConversationPagerFragment.newInstance(
                existingConversationId,
                openConversationId
            )
            val content = binding.content
            content.post {
                AnimationUtils.setConversationListSize(content.height)
                AnimationUtils.setToolbarSize(toolbar.height)
            }
        } else if (existingConversationId == -1L || existingConversationId == 0L) {
            // With no conversation (-1 or 0), an existing attached pager is kept, so re-displaying
            // does not stack a second pager; only when there is none is an empty pager created.
            if (pagerFragment == null) {
                conversationListFragment = SmsConversationPagerFragment.newInstance()
            }
        } else {
            // Any other id without a message opens a new pager on that conversation, e.g. a saved
            // id of 7 becomes newInstance(7).
            conversationListFragment = SmsConversationPagerFragment.newInstance(
                existingConversationId
            )
            val content = binding.content
            content.post {
                AnimationUtils.setConversationListSize(content.height)
                AnimationUtils.setToolbarSize(toolbar.height)
            }
        }

        // The pager is now the shown list, so otherFragment is cleared and the expanded-item
        // helpers check only the pager.
        otherFragment = null

        // Adding the pager and removing the message list go in one transaction, so both changes
        // apply together.
        val t = childFragmentManager.beginTransaction()

        conversationListFragment?.apply {
            if (!isAdded) {
                t.add(
                    R.id.conversation_list_container, this,
                    null
                )
            }
        }

        val toRemove =
            childFragmentManager.findFragmentById(R.id.message_list_container)
        if (toRemove != null) {
            t.remove(toRemove)
        }


        // A failing commit is swallowed, and the method still reports true.
        try {
            t.commit()
        } catch (e: Exception) {
        }

        return true
    }

    /**
     * Like displayConversations, but always creates and adds a new pager on the shortcut's
     * conversation without looking for an existing one, and its commit is not guarded.
     */
    private fun displayShortcutConversation(conversationId: Long) {
        fab.show()
        activity?.invalidateOptionsMenu()
        conversationListFragment = SmsConversationPagerFragment.newInstance(conversationId)
        otherFragment = null

        val t = childFragmentManager.beginTransaction()
        conversationListFragment?.let {
            t.add(R.id.conversation_list_container, it, null)
        }

        val toRemove = childFragmentManager.findFragmentById(R.id.message_list_container)
        if (toRemove != null) {
            t.remove(toRemove)
        }

        t.commit()
    }

    /**
     * Adds the search fragment into the conversation list container; commit failures are
     * swallowed, and nothing happens if the fragment has not been created.
     */
    private fun displaySearchFragment() {
        otherFragment = null

        if (searchFragment != null) {
            try {
                val t = childFragmentManager.beginTransaction()
                t.add(R.id.conversation_list_container, searchFragment!!, null)
                t.commit()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Creates the search fragment only on first need, so every later call reuses the same instance
     * and its state.
     */
    private fun ensureSearchFragment() {
        if (searchFragment == null) {
            searchFragment = SearchFragment.newInstance()
        }
    }

    /**
     * Turns voice search off, sets the drawer background color and makes this fragment handle both
     * query text and open/close events.
     */
    fun setupSearch() {
        searchView.setVoiceSearch(false)
        searchView.setBackgroundColor(searchView.context.resources.getColor(R.color.drawerBackground))

        searchView.setOnQueryTextListener(this)
        searchView.setOnSearchViewListener(this)
    }

    /**
     * A shortcut intent is handled first; otherwise a conversation id on the intent is copied onto
     * the activity intent, because displayConversations reads its target from there.
     */
    fun handleNewIntent(intent: Intent) {
        val didShortcutLaunch = handleShortcutIntent(intent)

        // The id is reset on the incoming intent so it is used once, e.g. an id of 42 opens once
        // and a repeat of the same intent finds -1.
        val conversationId = intent.getLongExtra("conversation_id", -1L)
        intent.putExtra("conversation_id", -1L)

        if (!didShortcutLaunch && conversationId != -1L) {
            // displayConversation will read this value, open the pager on it and then reset it.
            activity?.intent?.putExtra(
                "conversation_id",
                conversationId
            )

            displayConversations()
        }
    }

    /**
     * Handles an intent whose data string starts with a fixed address prefix: an expanded
     * conversation is collapsed first and the last path segment is used as the conversation id.
     */
    fun handleShortcutIntent(intent: Intent): Boolean {
        // first check if it is coming from a shortcut
        if (intent.data != null && intent.dataString!!.startsWith("https://messenger.klinkerapps.com/")) {
            try {
                if (isConversationListExpanded()) {
                    activity?.onBackPressed()
                }

                // Example: a data path ending in "/123" opens conversation 123; a segment that is
                // not a number throws, is caught, and the method returns false.
                val conversationId = intent.data!!.lastPathSegment!!.toLong()
                displayShortcutConversation(conversationId)

                activity?.intent?.data = null
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The activity intent's data is cleared on both paths, so the same shortcut is not handled
        // twice.
        activity?.intent?.data = null
        return false
    }

    /**
     * Finds the conversation either through the adapter by id or, when the id is null or -1, by
     * fetching the item's expanded id through the view model, then asks the user to confirm the
     * archive change.
     */
    class ArchiveConversationCoroutine(
        private val conversationId: Int?,
        private val adapter: ConversationListAdapter,
        private val conversationItem: ConversationItem?,
        private val fragment: SmsMessagesFragment,
        private val onArchived: () -> Unit,
    ) {
        suspend fun run() {
            val destination: Conversation?
            if (conversationId == null || conversationId == -1) {
                // The fetch runs on the IO dispatcher; a null item also gives a null conversation.
                destination = withContext(Dispatchers.IO) {
                    conversationItem?.let { fragment.viewModel.fetchConversation(it.expandedId) }
                }
            } else {
                destination = adapter.getConversation(conversationId)
            }

            // No dialog is shown when no conversation is found.
            destination ?: return

            val isArchived = destination.archive

            // The dialog text follows the current state: a conversation that is not archived asks
            // to archive, and an archived one asks to move back to the inbox; the yes button's
            // listener is given onArchived.
            withContext(Dispatchers.Main) {
                val builder = AlertDialog.Builder(fragment.requireActivity())
                builder.setMessage(
                    if (!isArchived)
                        R.string.confirm_archive
                    else
                        R.string.confirm_inbox
                )
                builder.setPositiveButton(R.string.api_yes, PermissionDialogClickListener(onArchived, 0))
                builder.setNegativeButton(android.R.string.cancel, NoOpDialogClickListener())
                builder.show()
            }
        }
    }

    /**
     * Loads the conversation details and its message cursor on the IO dispatcher, then builds the
     * information dialog on the caller's dispatcher.
     */
    class ConversationInformationCoroutine(
        private val activity: FragmentActivity,
        private val source: DataSource,
        private val conversation: Conversation?
    ) {
        suspend fun run() {
            val info = withContext(Dispatchers.IO) { source.getConversationDetails(activity, conversation!!) }

            val builder = AlertDialog.Builder(activity)
            builder.setMessage(info)
            builder.setPositiveButton(android.R.string.ok, null)
            // The negative button normally copies the phone number; a very long conversation
            // replaces it below.
            builder.setNegativeButton(R.string.menu_copy_phone_number,
                CopyPhoneNumberListener(activity, conversation))

            val messagesCursor = withContext(Dispatchers.IO) {
                source.getMessages(activity, conversation!!.id ?: -1)
            }

            // AlertDialog.Builder keeps only the last negative button, so a conversation with more
            // than 8000 messages offers the full-conversation view in place of copying the number.
            if (messagesCursor.count > 8000) {
                builder.setNegativeButton(R.string.menu_view_full_conversation,
                    OpenNoLimitListener(activity, conversation)
                )
            }

            // Only the count is needed, so the cursor is closed before the dialog is shown.
            CursorUtil.closeSilent(messagesCursor)

            builder.show()
        }
    }

    /**
     * Fetches the conversation by id on the IO dispatcher and, if it exists, removes it from the
     * adapter on the main dispatcher; a missing conversation is ignored.
     */
    class DeleteConversationCoroutine(
        private val fragment: SmsMessagesFragment,
        private val id: Long,
        private val adapter: ConversationListAdapter
    ) {
        suspend fun run() {
            val conversation = withContext(Dispatchers.IO) { fragment.viewModel.fetchConversation(id) }

            if (conversation != null) {
                withContext(Dispatchers.Main) { adapter.deleteItem(conversation) }
            }
        }
    }

    /**
     * A function object that opens the search view of the given search layout binding; the true
     * argument asks MaterialSearchView to animate the opening.
     */
    class SwitchEnableAction(
        private val binding: SearchLayoutBinding
    ): () -> Unit {
        override fun invoke() {
            binding.searchView.showSearch(true)
        }
    }

    companion object {
        /** The recipients dialog's edit button: the compose screen opens to edit them. */
        @JvmStatic fun startEditRecipients(activity: FragmentActivity, intent: Intent, dialog: DialogInterface, which: Int) =
            activity.startActivity(intent)

        /** A cancel button: nothing happens. */
        @JvmStatic fun ignoreDialogClick(dialog: DialogInterface, which: Int) {}

        /**
         * Runs the deletion that deleteConversation stored most recently; if no delete dialog has
         * been opened yet, nothing happens.
         */
        @JvmStatic fun confirmDeleteConversation(fragment: SmsMessagesFragment, dialog: DialogInterface, which: Int) {
            fragment.confirmedDelete?.invoke()
        }
    }
}
