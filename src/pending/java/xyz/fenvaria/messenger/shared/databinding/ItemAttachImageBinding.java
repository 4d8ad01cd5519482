/*
 * Inflates the item_attach_image layout, or adopts a view made from it, and holds typed references
 * to its PercentFrameLayout root and three ImageView children. The inflate overloads pass through
 * bind, which resolves the three children by id in order and builds the binding, or throws a
 * NullPointerException naming the first absent id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentFrameLayout;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemAttachImageBinding implements ViewBinding {
  @NonNull
  private final PercentFrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView selectedCheckmarkLayout;

  private ItemAttachImageBinding(@NonNull PercentFrameLayout rootView, @NonNull ImageView image,
      @NonNull ImageView playButton, @NonNull ImageView selectedCheckmarkLayout) {
    this.rootView = rootView;
    this.image = image;
    this.playButton = playButton;
    this.selectedCheckmarkLayout = selectedCheckmarkLayout;
  }

  @Override
  @NonNull
  public PercentFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttachImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttachImageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater create layout params for that parent, while attachment
    // waits for the optional addView; attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.item_attach_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttachImageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Lookups stop at the first null, so with play_button and selected_checkmark_layout both
    // missing, only play_button is reported.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.selected_checkmark_layout;
      ImageView selectedCheckmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheckmarkLayout == null) {
        break missingId;
      }

      // The root must itself be a PercentFrameLayout for this cast to succeed; otherwise
      // ClassCastException is thrown.
      return new ItemAttachImageBinding((PercentFrameLayout) rootView, image, playButton,
          selectedCheckmarkLayout);
    }
    // id holds the value of the lookup that failed, and it is turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
