/*
 * Inflates the item_changelog layout, whose root is itself a TextView, and wraps it. Because the
 * layout has no child views, bind performs no id lookups and both fields refer to the same
 * TextView object.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import xyz.fenvaria.messenger.shared.R;

public final class ItemChangelogBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView changelogItem;

  private ItemChangelogBinding(@NonNull TextView rootView, @NonNull TextView changelogItem) {
    this.rootView = rootView;
    this.changelogItem = changelogItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChangelogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChangelogBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_changelog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChangelogBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, a null root is the only missing-view case, and it is rejected
    // explicitly with the parameter name as message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // changelogItem is the root itself, so it and getRoot return the identical view; a root that
    // is not a TextView throws ClassCastException here.
    TextView changelogItem = (TextView) rootView;

    return new ItemChangelogBinding((TextView) rootView, changelogItem);
  }
}
