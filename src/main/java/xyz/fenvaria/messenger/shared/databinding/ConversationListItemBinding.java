/*
 * Holds the views of one conversation list row: a FrameLayout root with a card, an ImageFilterView
 * avatar, category text and icon, blocked and type labels, a pinned icon, and name, summary and
 * date text views. inflate creates the row and hands it to bind. bind looks up the ten children in
 * a fixed order and builds the binding only after all are found. If one is absent, bind throws
 * with the resource name of the first missing id. Because the constructor is private, every
 * instance comes from bind, so every public field is non-null.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ConversationListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout card;

  /**
   * ImageFilterView comes from the ConstraintLayout utils package. The cast in bind needs the
   * layout to declare that class, or a subclass, at conversation_avatar.
   */
  @NonNull
  public final ImageFilterView conversationAvatar;

  @NonNull
  public final TextView conversationCategory;

  @NonNull
  public final ImageView conversationCategoryIv;

  @NonNull
  public final TextView conversationItemBlocked;

  @NonNull
  public final TextView conversationItemType;

  /**
   * date, name and summary are all EmojiableTextView. A plain TextView at any of those ids makes
   * bind throw a ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final EmojiableTextView date;

  @NonNull
  public final EmojiableTextView name;

  @NonNull
  public final ImageView pinnedIndicator;

  @NonNull
  public final EmojiableTextView summary;

  @NonNull
  public static ConversationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the row is detached and gets no parent-derived layout params. Adapters
    // that inflate rows into a list should call the three-argument form.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ConversationListItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching; addView below is the only attach step. A null
    // parent is allowed only when attachToParent is false.
    View view = inflater.inflate(R.layout.conversation_list_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return ConversationListItemBinding.bind(view);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  /**
   * Private, so bind is the sole caller, and it calls only after all ten lookups succeed. The
   * argument order here must match the call at the end of bind.
   */
  private ConversationListItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout card,
      @NonNull ImageFilterView conversationAvatar, @NonNull TextView conversationCategory,
      @NonNull ImageView conversationCategoryIv, @NonNull TextView conversationItemBlocked,
      @NonNull TextView conversationItemType, @NonNull EmojiableTextView date,
      @NonNull EmojiableTextView name, @NonNull ImageView pinnedIndicator,
      @NonNull EmojiableTextView summary) {
    this.rootView = rootView;
    this.card = card;
    this.conversationAvatar = conversationAvatar;
    this.conversationCategory = conversationCategory;
    this.conversationCategoryIv = conversationCategoryIv;
    this.conversationItemBlocked = conversationItemBlocked;
    this.conversationItemType = conversationItemType;
    this.date = date;
    this.name = name;
    this.pinnedIndicator = pinnedIndicator;
    this.summary = summary;
  }

  @NonNull
  public static ConversationListItemBinding bind(@NonNull View view) {
    int id;
    // Lookup order decides which id gets reported. If date is absent, the six lookups before it
    // succeed, id stays R.id.date, and name, pinned_indicator and summary are never searched.
    missingId: {
      id = R.id.card;
      LinearLayout card = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.conversation_avatar;
      ImageFilterView conversationAvatar = (ImageFilterView) ViewBindings.findChildViewById(view, id);
      if (conversationAvatar == null) {
        break missingId;
      }

      id = R.id.conversation_category;
      TextView conversationCategory = (TextView) ViewBindings.findChildViewById(view, id);
      if (conversationCategory == null) {
        break missingId;
      }

      id = R.id.conversation_category_iv;
      ImageView conversationCategoryIv = (ImageView) ViewBindings.findChildViewById(view, id);
      if (conversationCategoryIv == null) {
        break missingId;
      }

      id = R.id.conversation_item_blocked;
      TextView conversationItemBlocked = (TextView) ViewBindings.findChildViewById(view, id);
      if (conversationItemBlocked == null) {
        break missingId;
      }

      id = R.id.conversation_item_type;
      TextView conversationItemType = (TextView) ViewBindings.findChildViewById(view, id);
      if (conversationItemType == null) {
        break missingId;
      }

      id = R.id.date;
      EmojiableTextView date = (EmojiableTextView) ViewBindings.findChildViewById(view, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.name;
      EmojiableTextView name = (EmojiableTextView) ViewBindings.findChildViewById(view, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pinned_indicator;
      ImageView pinnedIndicator = (ImageView) ViewBindings.findChildViewById(view, id);
      if (pinnedIndicator == null) {
        break missingId;
      }

      id = R.id.summary;
      EmojiableTextView summary = (EmojiableTextView) ViewBindings.findChildViewById(view, id);
      if (summary == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a FrameLayout throws a
      // ClassCastException here.
      return new ConversationListItemBinding((FrameLayout) view, card, conversationAvatar,
          conversationCategory, conversationCategoryIv, conversationItemBlocked,
          conversationItemType, date, name, pinnedIndicator, summary);
    }
    // getResourceName turns the int id into a package:id/entry string. Only the first missing view
    // is named, even if later ones are absent too.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
