/*
 * Binds the copy bottom sheet: a LinearLayout root with a copyAll button and a message text view,
 * which bind looks up by id and which every inflate path reaches.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetCopyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button copyAll;

  @NonNull
  public final TextView message;

  /**
   * Private, so bind is the only way in, and bind calls it only once both lookups have returned
   * non-null.
   */
  private BottomSheetCopyBinding(@NonNull LinearLayout rootView, @NonNull Button copyAll,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.copyAll = copyAll;
    this.message = message;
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
   * With no parent the root has no parent layout parameters; the caller places getRoot itself.
   */
  @NonNull
  public static BottomSheetCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCopyBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCopyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.copy_all;
      Button copyAll = (Button) ViewBindings.findChildViewById(rootView, id);
      if (copyAll == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; a layout whose root has another type fails here with
      // ClassCastException.
      return new BottomSheetCopyBinding(((LinearLayout) rootView), copyAll, message);
    }
    // id is R.id.copy_all if the first lookup failed, otherwise R.id.message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
