/*
 * Binds the fragment_message_list layout to twenty typed fields under an
 * ElasticDragDismissFrameLayout root. The fields cover the app bar, toolbar and search view, the
 * entry box and send bar, the attachment area, the smart-reply rows and the message list. Both
 * inflate methods lead into bind, which also serves trees inflated elsewhere. bind looks each id
 * up under the root in a fixed order. It builds the binding only when all twenty are present, and
 * otherwise throws at the first miss, naming that id. Every field is final and set once by the
 * private constructor, which only bind calls.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;
import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;
import xyz.fenvaria.messenger.view.ElasticDragDismissFrameLayout;
import xyz.fenvaria.messenger.view.ImageKeyboardEditText;

public final class FragmentMessageListBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to this type only after all twenty lookups
   * succeed, so a root of another class throws ClassCastException at that point.
   */
  @NonNull
  private final ElasticDragDismissFrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton attach;

  /**
   * Holds the ViewStub object itself. Android replaces a stub in the hierarchy when it is
   * inflated, so this reference is not the inflated content.
   */
  @NonNull
  public final ViewStub attachStub;

  @NonNull
  public final LinearLayout attachedImageHolder;

  @NonNull
  public final HorizontalScrollView attachedImageScroller;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ImageButton closeSmartReplies;

  @NonNull
  public final ImageKeyboardEditText messageEntry;

  @NonNull
  public final FastScrollRecyclerView messageList;

  @NonNull
  public final CardView replyBarCard;

  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final TextView selectSim;

  @NonNull
  public final ImageView send;

  @NonNull
  public final LinearLayout sendBar;

  @NonNull
  public final ProgressBar sendProgress;

  @NonNull
  public final LinearLayout smartReplyContainer;

  @NonNull
  public final LinearLayout smartReplySuggestionsContainer;

  @NonNull
  public final TextView textCounter;

  @NonNull
  public final WhitableToolbar toolbar;

  @NonNull
  public final ImageButton viewScheduledMessages;

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public ElasticDragDismissFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens through addView below. That call needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Uses the same bind path as an externally inflated tree, so a layout missing any of the
    // twenty ids fails here too.
    return FragmentMessageListBinding.bind(root);
  }

  private FragmentMessageListBinding(@NonNull ElasticDragDismissFrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageButton attach,
      @NonNull ViewStub attachStub, @NonNull LinearLayout attachedImageHolder,
      @NonNull HorizontalScrollView attachedImageScroller, @NonNull LinearLayout background,
      @NonNull ImageButton closeSmartReplies, @NonNull ImageKeyboardEditText messageEntry,
      @NonNull FastScrollRecyclerView messageList, @NonNull CardView replyBarCard,
      @NonNull MaterialSearchView searchView, @NonNull TextView selectSim, @NonNull ImageView send,
      @NonNull LinearLayout sendBar, @NonNull ProgressBar sendProgress,
      @NonNull LinearLayout smartReplyContainer,
      @NonNull LinearLayout smartReplySuggestionsContainer, @NonNull TextView textCounter,
      @NonNull WhitableToolbar toolbar, @NonNull ImageButton viewScheduledMessages) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.attach = attach;
    this.attachStub = attachStub;
    this.attachedImageHolder = attachedImageHolder;
    this.attachedImageScroller = attachedImageScroller;
    this.background = background;
    this.closeSmartReplies = closeSmartReplies;
    this.messageEntry = messageEntry;
    this.messageList = messageList;
    this.replyBarCard = replyBarCard;
    this.searchView = searchView;
    this.selectSim = selectSim;
    this.send = send;
    this.sendBar = sendBar;
    this.sendProgress = sendProgress;
    this.smartReplyContainer = smartReplyContainer;
    this.smartReplySuggestionsContainer = smartReplySuggestionsContainer;
    this.textCounter = textCounter;
    this.toolbar = toolbar;
    this.viewScheduledMessages = viewScheduledMessages;
  }

  @NonNull
  public static FragmentMessageListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so its id can be reported.
    int id;
    // Any failed lookup breaks out to the error code after the block. Reaching the return inside
    // means all twenty views were found.
    missingId: {
      // Lookups run in alphabetical order of the ids. The order matters only for reporting: when
      // several views are missing, the first one in this sequence is the one named.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attach;
      ImageButton attach = ViewBindings.findChildViewById(rootView, id);
      if (attach == null) {
        break missingId;
      }

      id = R.id.attach_stub;
      // The stub is looked up like any other view. If attach_stub was already inflated and so left
      // the tree, this lookup can come back null and bind throws.
      ViewStub attachStub = ViewBindings.findChildViewById(rootView, id);
      if (attachStub == null) {
        break missingId;
      }

      id = R.id.attached_image_holder;
      LinearLayout attachedImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (attachedImageHolder == null) {
        break missingId;
      }

      id = R.id.attached_image_scroller;
      HorizontalScrollView attachedImageScroller = ViewBindings.findChildViewById(rootView, id);
      if (attachedImageScroller == null) {
        break missingId;
      }

      id = R.id.background;
      LinearLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.close_smart_replies;
      ImageButton closeSmartReplies = ViewBindings.findChildViewById(rootView, id);
      if (closeSmartReplies == null) {
        break missingId;
      }

      id = R.id.message_entry;
      ImageKeyboardEditText messageEntry = ViewBindings.findChildViewById(rootView, id);
      if (messageEntry == null) {
        break missingId;
      }

      id = R.id.message_list;
      FastScrollRecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.reply_bar_card;
      CardView replyBarCard = ViewBindings.findChildViewById(rootView, id);
      if (replyBarCard == null) {
        break missingId;
      }

      id = R.id.search_view;
      MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.select_sim;
      TextView selectSim = ViewBindings.findChildViewById(rootView, id);
      if (selectSim == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_bar;
      LinearLayout sendBar = ViewBindings.findChildViewById(rootView, id);
      if (sendBar == null) {
        break missingId;
      }

      id = R.id.send_progress;
      ProgressBar sendProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendProgress == null) {
        break missingId;
      }

      id = R.id.smart_reply_container;
      LinearLayout smartReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (smartReplyContainer == null) {
        break missingId;
      }

      id = R.id.smart_reply_suggestions_container;
      LinearLayout smartReplySuggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (smartReplySuggestionsContainer == null) {
        break missingId;
      }

      id = R.id.text_counter;
      TextView textCounter = ViewBindings.findChildViewById(rootView, id);
      if (textCounter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WhitableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_scheduled_messages;
      ImageButton viewScheduledMessages = ViewBindings.findChildViewById(rootView, id);
      if (viewScheduledMessages == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after every lookup has passed. The views are
      // passed in the constructor's parameter order.
      return new FragmentMessageListBinding((ElasticDragDismissFrameLayout) rootView, appBarLayout,
          attach, attachStub, attachedImageHolder, attachedImageScroller, background,
          closeSmartReplies, messageEntry, messageList, replyBarCard, searchView, selectSim, send,
          sendBar, sendProgress, smartReplyContainer, smartReplySuggestionsContainer, textCounter,
          toolbar, viewScheduledMessages);
    }
    // Reached only through a break, with id holding the first missing view. For example, if
    // toolbar is the only absent view, the message ends with a name of the form
    // package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, since every field is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
