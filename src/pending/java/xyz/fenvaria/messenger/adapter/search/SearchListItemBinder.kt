/*
 * Binds conversations and messages found by a search into reused list view holders, and sends taps
 * on each row back to the SearchListener with the chosen item. bindMessage rewrites the timestamp
 * line and the bubble margins. bindConversation sets up the avatar and then calls showCategory,
 * showStmlSummary and showDate, which take their labels, colors and visibility from the holder's
 * own helpers. Settings is read fresh on every bind.
 */
package xyz.fenvaria.messenger.adapter.search

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import logging.AppLogger
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.DensityUtil
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.SearchListener

class SearchListItemBinder constructor(private val listener: SearchListener) {

    @SuppressLint("SetTextI18n")
    fun bindMessage(holder: MessageViewHolder, message: Message) {
        //Always display date and conversation name for search results
        val date = TimeUtils.formatTimestamp(holder.itemView.context, message.timestamp)
        // A sender is shown only when from is non-empty: from "X" gives "date - X (title)", and a
        // null from gives "date - title".
        val timeAndName = if (message.from.isNullOrEmpty()) {
            "$date - ${message.nullableConvoTitle}"
        } else {
            "$date - ${message.from} (${message.nullableConvoTitle})"
        }

        holder.timestamp.text = timeAndName
        holder.timestamp.setSingleLine(true)
        // The visibility is written only when it is not already visible.
        if (holder.timestamp.visibility != View.VISIBLE) holder.timestamp.visibility = View.VISIBLE

        holder.messageHolder?.setOnClickListener { listener.onSearchSelected(message) }
        holder.message?.setOnClickListener { listener.onSearchSelected(message) }

        val context = holder.itemView.context
        // The margin depends on the bubble theme: 1 for ROUNDED, and 3 for SQUARE and CIRCLE. It
        // is passed through DensityUtil.toDp.
        val bottomMargin = DensityUtil.toDp(context, when (Settings.bubbleTheme) {
            BubbleTheme.ROUNDED -> 1
            BubbleTheme.SQUARE -> 3
            BubbleTheme.CIRCLE -> 3
        })

        (holder.message?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            this.bottomMargin = 0
            // Inside run, the bare bottomMargin resolves to the local value above, because locals
            // shadow receiver members. That is why the field is written as this.bottomMargin. With
            // SQUARE, topMargin becomes the negative of toDp(context, 3).
            this.topMargin = -1 * bottomMargin
        }
        (holder.image?.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            this.bottomMargin = 0
            this.topMargin = -1 * bottomMargin
        }
    }

    fun bindConversation(holder: ConversationViewHolder, conversation: Conversation) {
        // With no image URI, the avatar is the conversation color, overlaid with either a letter
        // or the group icon.
        if (conversation.imageUri == null) {
            holder.image?.setImageDrawable(ColorDrawable(conversation.colors.color))
            if (ContactUtils.shouldDisplayContactLetter(conversation)) {
                // Uses the title's first character. A null title leaves the letter text null.
                holder.imageLetter?.text = conversation.title?.substring(0, 1)
                holder.groupIcon?.visibility = View.GONE
            } else {
                holder.groupIcon?.visibility = View.VISIBLE
                holder.imageLetter?.text = null
            }
        } else {
            // Holders are reused, so the letter and group icon left from an earlier color avatar
            // are cleared here.
            holder.groupIcon?.visibility = View.GONE
            holder.imageLetter?.text = null
            try {
                // If image is null, the !! throws. The catch below logs the exception at debug
                // level and leaves the avatar unloaded.
                Glide.with(holder.itemView.context).load(Uri.parse(conversation.imageUri)).into(holder.image!!)
            } catch (e: Exception) {
                AppLogger.logger.d("Unable to set picture holder image is null", e)
            }
        }
        // Tapping either the whole row or the name opens the same conversation.
        holder.itemView.setOnClickListener { listener.onSearchSelected(conversation) }
        holder.name?.setOnClickListener { listener.onSearchSelected(conversation) }

        holder.conversationAvatar?.setBackgroundColor(holder.getAvatarBackground(conversation))
        holder.conversationAvatar?.setImageDrawable(holder.getAvatar(conversation))

        showCategory(holder, conversation)
        showStmlSummary(holder, conversation)
        showDate(holder, conversation)
    }

    fun showCategory(holder: ConversationViewHolder, conversation: Conversation) {
        // When the conversation has no stml info, null is passed to SmsOrigin.from.
        val categoryOrigin = ConversationViewHolder.SmsOrigin.from(conversation.conversationStmlInfo?.origin)

        val iconDrawable = holder.getCategoryIcon(categoryOrigin)
        val iconVisibility = holder.getCategoryIconVisibility(categoryOrigin)
        val iconText = holder.getCategoryText(categoryOrigin)
        val visibility = holder.getCategoryTextVisibility(categoryOrigin)
        val tintColor = holder.getCategoryBackgroundTint(categoryOrigin)

        holder.categoryIv?.setImageDrawable(iconDrawable)
        holder.categoryIv?.visibility = iconVisibility
        holder.categoryTv?.text = iconText
        holder.categoryTv?.visibility = visibility
        // The single tint color is wrapped in a one-state list.
        holder.categoryTv?.backgroundTintList = ColorStateList.valueOf(tintColor)
    }

    fun showDate(holder: ConversationViewHolder, conversation: Conversation) {
        // While categories are shown, the date text is left as the holder already had it.
        if (Settings.showConversationCategories) {
            return
        }

        holder.date?.text = TimeUtils.formatConversationTimestamp(holder.itemView.context, conversation.timestamp)
    }

    fun showStmlSummary(holder: ConversationViewHolder, conversation: Conversation) {
        val type = holder.getType(ConversationViewHolder.SmsType.from(conversation.conversationStmlInfo?.type))
        val secondaryTextColor = holder.getSecondaryTextColor(conversation)
        val isBlocked = holder.isBlocked(conversation)

        holder.typeTv?.text = type
        holder.typeTv?.setTextColor(secondaryTextColor)

        // Only a blocked conversation shows the blocked label. Otherwise it is GONE, so it takes
        // up no space.
        holder.blockedTv?.visibility = when (isBlocked) {
            true -> View.VISIBLE
            else -> View.GONE
        }
        holder.blockedTv?.setTextColor(secondaryTextColor)
    }
}
