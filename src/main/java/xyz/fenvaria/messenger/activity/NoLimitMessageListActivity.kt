/*
 * Opens one conversation's message list from an intent, takes the conversation id from an extra or
 * the data URI, and may take a message id. The conversation is loaded off the main thread. If none
 * is found, the activity closes. Otherwise it mounts the message fragment and tints the status
 * bar, task entry and navigation bar with the conversation's colours. Separately, it logs
 * conversation updates from the view model and turns its navigation events into a block or
 * whitelist bottom sheet. Drawer clicks are forwarded to the view model's toggle methods.
 */
package xyz.fenvaria.messenger.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.BlockContactBottomSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.fragment.message.MessageInstanceManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.util.ActivityUtils

/**
 * Shows the message list of a single conversation and opens the block / whitelist
 * bottom sheet when the view model asks for it.
 */
open class NoLimitMessageListActivity : Hilt_NoLimitMessageListActivity() {

    private val viewModel: NoLimitMessageViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_conversation)

        // Resolve the conversation id from the intent extra, falling back to the URI's last path segment.
        var conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1)
        val messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1)
        if (conversationId == -1L) {
            // A missing data URI or a non-numeric last segment throws here and leaves the id at
            // -1. A last segment of "42" gives 42.
            conversationId = try {
                intent.data!!.lastPathSegment!!.toLong()
            } catch (_: Exception) {
                -1L
            }
        }

        // A val copy so the coroutine captures a fixed value rather than the mutable var.
        val cid = conversationId
        // The lookup runs on IO, but the result comes back on Main, where the fragment transaction
        // and window calls below must run.
        lifecycleScope.launch(Dispatchers.Main) {
            val conversation = withContext(Dispatchers.IO) {
                DataSource.getConversation(this@NoLimitMessageListActivity, cid)
            }
            // A null lookup result closes the activity before any fragment or colours are applied.
            if (conversation == null) {
                finish()
                return@launch
            }

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // messageId is -1 when the extra was absent and is passed on unchanged.
            fragmentTransaction.replace(
                R.id.message_list_container,
                MessageInstanceManager.newInstance(conversation!!, messageId, false)
            )
            fragmentTransaction.commit()

            ActivityUtils.setStatusBarColor(
                this@NoLimitMessageListActivity,
                conversation.colors.colorDark,
                conversation.colors.color
            )
            ActivityUtils.setTaskDescription(
                this@NoLimitMessageListActivity,
                conversation.title!!,
                conversation.colors.color
            )

            MainColorController(this@NoLimitMessageListActivity).configureNavigationBarColor()
        }

        viewModel.conversation.observe(this) { conversation ->
            AppLogger.logger.log("Conversation updated: $conversation")
        }

        viewModel.navigation.observe(this) { navigation ->
            if (navigation != null) {
                // The event is reported as resolved before it is handled; the null check above
                // skips null values the observer receives.
                viewModel.navigationResolved()

                when (navigation) {
                    is NoLimitMessageViewModel.Navigation.NavigateToBlock -> {
                        // The block and whitelist branches differ only in the feature string,
                        // "block_feature" or "whitelist_feature". showNow adds the sheet
                        // synchronously, using the same tag for both.
                        val sheet = BlockContactBottomSheet.newInstance(
                            "",
                            navigation.phoneNumber,
                            "block_feature",
                            false,
                            null
                        )
                        sheet.showNow(supportFragmentManager, "BlockContactBottomSheet")
                    }
                    is NoLimitMessageViewModel.Navigation.NavigateToWhitelist -> {
                        val sheet = BlockContactBottomSheet.newInstance(
                            "",
                            navigation.phoneNumber,
                            "whitelist_feature",
                            false,
                            null
                        )
                        sheet.showNow(supportFragmentManager, "BlockContactBottomSheet")
                    }
                    is NoLimitMessageViewModel.Navigation.UpdateConversationBlockState -> {}
                    is NoLimitMessageViewModel.Navigation.UpdateConversationWhitelistState -> {}
                }
            }
        }
    }

    /**
     * Menu ids other than the blacklist and whitelist items do nothing.
     */
    fun drawerItemClicked(id: Int) {
        when (id) {
            R.id.menu_conversation_blacklist -> viewModel.toggleBlock()
            R.id.menu_whitelist -> viewModel.toggleWhitelist()
        }
    }

    companion object {
        /**
         * Public so other code can set the conversation extra. The message extra below is only set
         * through the second start overload.
         */
        val EXTRA_CONVERSATION_ID = "conversation_id"
        private val EXTRA_MESSAGE_ID = "message_id"

        fun start(context: Context?, conversationId: Long) {
            val intent = Intent(context, NoLimitMessageListActivity::class.java)
            intent.putExtra(EXTRA_CONVERSATION_ID, conversationId)
            // With a null context, the intent is built but nothing is started.
            context?.startActivity(intent)
        }

        fun start(context: Context?, conversationId: Long, messageId: Long) {
            val intent = Intent(context, NoLimitMessageListActivity::class.java)
            intent.putExtra(EXTRA_CONVERSATION_ID, conversationId)
            intent.putExtra(EXTRA_MESSAGE_ID, messageId)
            context?.startActivity(intent)
        }
    }
}
