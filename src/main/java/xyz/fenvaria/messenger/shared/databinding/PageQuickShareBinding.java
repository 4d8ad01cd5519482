/*
 * Wraps the page_quick_share layout, exposing its attached image, a chips RecipientEditTextView
 * for contacts, an ImageKeyboardEditText for the message and a MaxHeightScrollView. inflate builds
 * the tree and passes it to bind, which resolves each child by id in a fixed order. The binding is
 * constructed only once all four children are found. The first missing id aborts binding with a
 * NullPointerException naming that id, so callers never receive a partly filled binding.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.ex.chips.RecipientEditTextView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.MaxHeightScrollView;
import xyz.fenvaria.messenger.view.ImageKeyboardEditText;

public final class PageQuickShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachedImage;

  @NonNull
  public final RecipientEditTextView contactEntry;

  @NonNull
  public final ImageKeyboardEditText messageEntry;

  @NonNull
  public final MaxHeightScrollView topBackground;

  @NonNull
  public static PageQuickShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PageQuickShareBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the page root. Attaching happens
    // afterwards by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.page_quick_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  private PageQuickShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView attachedImage,
      @NonNull RecipientEditTextView contactEntry, @NonNull ImageKeyboardEditText messageEntry,
      @NonNull MaxHeightScrollView topBackground) {
    this.rootView = rootView;
    this.attachedImage = attachedImage;
    this.contactEntry = contactEntry;
    this.messageEntry = messageEntry;
    this.topBackground = topBackground;
  }

  @NonNull
  public static PageQuickShareBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so the error can name the missing view
    int id;
    // Lookups run attached_image, contact_entry, message_entry, then top_background, and only the
    // first absent one is reported. If both contact_entry and top_background are missing, the
    // message names contact_entry.
    missingId: {
      id = R.id.attached_image;
      ImageView attachedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (attachedImage == null) {
        break missingId;
      }

      id = R.id.contact_entry;
      // The casts expect these exact view classes at these ids; a different class at one of them
      // fails with ClassCastException rather than the missing-view error.
      RecipientEditTextView contactEntry =
          (RecipientEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (contactEntry == null) {
        break missingId;
      }

      id = R.id.message_entry;
      ImageKeyboardEditText messageEntry =
          (ImageKeyboardEditText) ViewBindings.findChildViewById(rootView, id);
      if (messageEntry == null) {
        break missingId;
      }

      id = R.id.top_background;
      MaxHeightScrollView topBackground =
          (MaxHeightScrollView) ViewBindings.findChildViewById(rootView, id);
      if (topBackground == null) {
        break missingId;
      }

      return new PageQuickShareBinding((LinearLayout) rootView, attachedImage, contactEntry,
          messageEntry, topBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
