/*
 * Binds the link bottom sheet, whose three options for copying the text and opening externally or
 * internally are each a LinearLayout row. bind fetches the rows by id in that order under a
 * LinearLayout root and throws naming the first one missing.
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

public final class BottomSheetLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a LinearLayout; bind casts to that type, so a row declared as another view class
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout copyText;

  @NonNull
  public final LinearLayout openExternal;

  @NonNull
  public final LinearLayout openInternal;

  private BottomSheetLinkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout copyText,
      @NonNull LinearLayout openExternal, @NonNull LinearLayout openInternal) {
    this.rootView = rootView;
    this.copyText = copyText;
    this.openExternal = openExternal;
    this.openInternal = openInternal;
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

  /**
   * Inflates with a null parent and no attachment, leaving placement of getRoot to the caller.
   */
  @NonNull
  public static BottomSheetLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLinkBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLinkBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    // A failed lookup leaves the labeled block before the return, so no binding is ever built with
    // a missing row.
    missingId: {
      id = R.id.copy_text;
      LinearLayout copyText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.open_external;
      LinearLayout openExternal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (openExternal == null) {
        break missingId;
      }

      id = R.id.open_internal;
      LinearLayout openInternal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (openInternal == null) {
        break missingId;
      }

      return new BottomSheetLinkBinding(((LinearLayout) rootView), copyText, openExternal,
          openInternal);
    }
    // If copy_text and open_external are found but open_internal is not, id is R.id.open_internal
    // and getResourceName gives its full package:id/open_internal name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
