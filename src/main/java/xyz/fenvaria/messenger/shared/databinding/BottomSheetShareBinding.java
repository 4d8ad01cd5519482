/*
 * Binds the share bottom sheet: three LinearLayout rows for copying text, forwarding to a contact
 * and sharing externally, under a LinearLayout root. It uses the same copy_text id name as
 * BottomSheetLinkBinding, but each binding searches only the tree passed to its own bind. Every
 * path ends in bind, which throws on the first missing row.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout copyText;

  @NonNull
  public final LinearLayout forwardToContact;

  @NonNull
  public final LinearLayout shareExternal;

  /**
   * Only bind reaches this, after all three rows were found.
   */
  private BottomSheetShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout copyText,
      @NonNull LinearLayout forwardToContact, @NonNull LinearLayout shareExternal) {
    this.rootView = rootView;
    this.copyText = copyText;
    this.forwardToContact = forwardToContact;
    this.shareExternal = shareExternal;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches through parent.addView after inflating rather than through the inflater, and binds
   * afterwards, so a root missing a row is already in parent when bind throws; parent must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.copy_text;
      LinearLayout copyText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.forward_to_contact;
      LinearLayout forwardToContact = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (forwardToContact == null) {
        break missingId;
      }

      id = R.id.share_external;
      LinearLayout shareExternal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareExternal == null) {
        break missingId;
      }

      return new BottomSheetShareBinding(((LinearLayout) rootView), copyText, forwardToContact,
          shareExternal);
    }
    // Only the first missing row in the order copy_text, forward_to_contact, share_external is
    // named; for example, with forward_to_contact absent, share_external is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
