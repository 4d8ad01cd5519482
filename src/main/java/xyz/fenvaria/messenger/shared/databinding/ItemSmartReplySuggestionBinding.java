/*
 * Inflates the item_smart_reply_suggestion layout, or wraps a view made from it, and exposes its
 * LinearLayout root and one TextView child. Both inflate overloads end in bind, which resolves
 * that single child with a direct null check and throws a NullPointerException naming the id when
 * it is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ItemSmartReplySuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView suggestion;

  private ItemSmartReplySuggestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView suggestion) {
    this.rootView = rootView;
    this.suggestion = suggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmartReplySuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartReplySuggestionBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached; addView attaches it only on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_smart_reply_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartReplySuggestionBinding bind(@NonNull View rootView) {
    int id = R.id.suggestion;
    TextView suggestion = ViewBindings.findChildViewById(rootView, id);
    if (suggestion == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself must be a LinearLayout or this cast throws ClassCastException.
    return new ItemSmartReplySuggestionBinding((LinearLayout) rootView, suggestion);
  }
}
