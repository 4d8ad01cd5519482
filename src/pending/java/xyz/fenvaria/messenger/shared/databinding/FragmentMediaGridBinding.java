/*
 * Binds the fragment_media_grid layout, a LinearLayout root holding one DragSelectRecyclerView
 * under recycler_view. inflate hands the new tree to bind, which either returns a binding with
 * that view or throws naming recycler_view.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentMediaGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragSelectRecyclerView recyclerView;

  @NonNull
  public static FragmentMediaGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaGridBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_media_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentMediaGridBinding.bind(root);
  }

  private FragmentMediaGridBinding(@NonNull LinearLayout rootView,
      @NonNull DragSelectRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentMediaGridBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // The lookup result is assigned to DragSelectRecyclerView, so a plain RecyclerView with this
      // id would throw ClassCastException rather than return null.
      DragSelectRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentMediaGridBinding((LinearLayout) rootView, recyclerView);
    }
    // With a single lookup, id here is always R.id.recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
