/*
 * Wraps an inflated notification-reply layout so callers reach its twelve child views as typed,
 * non-null fields instead of repeated lookups. A caller either inflates the layout through one of
 * the inflate methods or passes an existing view tree to bind. Both routes end in bind, which
 * fetches every child by id, stops at the first one missing and throws with its resource name, and
 * otherwise builds the binding through the private constructor. After that the fields never
 * change, and getRoot exposes the FrameLayout at the top of the tree.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityNotificationReplyBinding implements ViewBinding {
  /**
   * The top of the inflated tree, kept private and exposed through getRootView and getRoot; bind
   * casts it to FrameLayout, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView conversationIndicator;

  @NonNull
  public final View dimBackground;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final EditText messageEntry;

  @NonNull
  public final LinearLayout messagesInitial;

  @NonNull
  public final LinearLayout messagesInitialHolder;

  @NonNull
  public final LinearLayout messagesMore;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View scrollviewFiller;

  @NonNull
  public final LinearLayout sendBar;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final ProgressBar sendProgress;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, which is what makes
   * the NonNull annotations on the fields hold.
   */
  private ActivityNotificationReplyBinding(@NonNull FrameLayout rootView,
      @NonNull TextView conversationIndicator, @NonNull View dimBackground,
      @NonNull CircleImageView image, @NonNull EditText messageEntry,
      @NonNull LinearLayout messagesInitial, @NonNull LinearLayout messagesInitialHolder,
      @NonNull LinearLayout messagesMore, @NonNull ScrollView scrollView,
      @NonNull View scrollviewFiller, @NonNull LinearLayout sendBar,
      @NonNull ImageButton sendButton, @NonNull ProgressBar sendProgress) {
    this.rootView = rootView;
    this.conversationIndicator = conversationIndicator;
    this.dimBackground = dimBackground;
    this.image = image;
    this.messageEntry = messageEntry;
    this.messagesInitial = messagesInitial;
    this.messagesInitialHolder = messagesInitialHolder;
    this.messagesMore = messagesMore;
    this.scrollView = scrollView;
    this.scrollviewFiller = scrollviewFiller;
    this.sendBar = sendBar;
    this.sendButton = sendButton;
    this.sendProgress = sendProgress;
  }

  /**
   * Returns the same object as getRoot, but typed as FrameLayout so callers need no cast.
   */
  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * parent; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static ActivityNotificationReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the root's layout parameters can be resolved; the
   * inflater is told not to attach, and the view is added here instead when attachToParent is
   * true. A non-null parent is therefore required when attachToParent is true, or parent.addView
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityNotificationReplyBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a layout missing a view is already added to parent by the
    // time bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationReplyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it; only a
    // path where all twelve lookups succeed reaches the return inside.
    missingId: {
      id = R.id.conversation_indicator;
      // Lookups run in the order the fields are declared, so when several views are missing only
      // the first is reported. Each cast throws ClassCastException if the view with that id has a
      // different type.
      TextView conversationIndicator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (conversationIndicator == null) {
        break missingId;
      }

      id = R.id.dim_background;
      View dimBackground = ViewBindings.findChildViewById(rootView, id);
      if (dimBackground == null) {
        break missingId;
      }

      id = R.id.image;
      CircleImageView image = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_entry;
      EditText messageEntry = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (messageEntry == null) {
        break missingId;
      }

      id = R.id.messages_initial;
      LinearLayout messagesInitial = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messagesInitial == null) {
        break missingId;
      }

      id = R.id.messages_initial_holder;
      LinearLayout messagesInitialHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messagesInitialHolder == null) {
        break missingId;
      }

      id = R.id.messages_more;
      LinearLayout messagesMore = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (messagesMore == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollview_filler;
      View scrollviewFiller = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewFiller == null) {
        break missingId;
      }

      id = R.id.send_bar;
      LinearLayout sendBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendBar == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageButton sendButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_progress;
      ProgressBar sendProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (sendProgress == null) {
        break missingId;
      }

      return new ActivityNotificationReplyBinding(((FrameLayout) rootView), conversationIndicator,
          dimBackground, image, messageEntry, messagesInitial, messagesInitialHolder, messagesMore,
          scrollView, scrollviewFiller, sendBar, sendButton, sendProgress);
    }
    // id still holds the id whose lookup came back null; for example, if every view up to
    // send_button is found but send_progress is not, id is R.id.send_progress and getResourceName
    // turns it into a full name of the form package:id/send_progress.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception rather than a null field, so no half-filled binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
