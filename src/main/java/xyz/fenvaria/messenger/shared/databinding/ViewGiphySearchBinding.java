/*
 * Wraps the GIF search layout, a FrameLayout root containing one GiphyView. Both inflate methods
 * produce the tree and call bind. bind fetches that single child, throws naming its id when it is
 * absent, and otherwise builds the holder.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.giphy.GiphyView;
import xyz.fenvaria.messenger.shared.R;

public final class ViewGiphySearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GiphyView giphy;

  @NonNull
  public static ViewGiphySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiphySearchBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Left unattached so that bind receives the FrameLayout root; parent only determines layout
    // params.
    View root = inflater.inflate(R.layout.view_giphy_search, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  private ViewGiphySearchBinding(@NonNull FrameLayout rootView, @NonNull GiphyView giphy) {
    this.rootView = rootView;
    this.giphy = giphy;
  }

  @NonNull
  public static ViewGiphySearchBinding bind(@NonNull View rootView) {
    // One required view, so no labeled block is needed; the same id serves both the lookup and the
    // error.
    int id = R.id.giphy;
    GiphyView giphy = (GiphyView) ViewBindings.findChildViewById(rootView, id);
    if (giphy == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a FrameLayout fails this cast with ClassCastException.
    return new ViewGiphySearchBinding((FrameLayout) rootView, giphy);
  }
}
