/*
 * Inflates the item_scheduled_message layout, or adopts a view built from it, and holds typed
 * references to its LinearLayout root, an ImageView, an EmojiableTextView, a nested LinearLayout
 * and a TextView. Both inflate overloads reach bind, which resolves all four children by id in a
 * fixed order and constructs the binding, or throws naming the first id not found. Once built the
 * binding only holds references; callers read its public fields.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ItemScheduledMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EmojiableTextView message;

  @NonNull
  public final LinearLayout messageHolder;

  @NonNull
  public final TextView titleDate;

  private ItemScheduledMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
      @NonNull TextView titleDate) {
    this.rootView = rootView;
    this.image = image;
    this.message = message;
    this.messageHolder = messageHolder;
    this.titleDate = titleDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduledMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduledMessageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params for that
    // parent while deferring attachment to addView; attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.item_scheduled_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduledMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Order decides the message: if message and title_date are both absent, the block exits at
    // message and only that id is reported.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      // The lookup result is assigned to an EmojiableTextView, so the view under this id must be
      // that class or a subclass, otherwise the assignment throws ClassCastException.
      EmojiableTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_holder;
      LinearLayout messageHolder = ViewBindings.findChildViewById(rootView, id);
      if (messageHolder == null) {
        break missingId;
      }

      id = R.id.title_date;
      TextView titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root throws ClassCastException.
      return new ItemScheduledMessageBinding((LinearLayout) rootView, image, message, messageHolder,
          titleDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
