/*
 * Wraps the location attachment layout, a FrameLayout root holding one floating action button.
 * With only a single required child, bind checks it directly without a labeled block and throws
 * naming it if it is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ViewAttachLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton done;

  @NonNull
  public static ViewAttachLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAttachLocationBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater does not attach, so bind sees the FrameLayout root; parent, when present,
    // supplies only layout params.
    View root = inflater.inflate(R.layout.view_attach_location, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  private ViewAttachLocationBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton done) {
    this.rootView = rootView;
    this.done = done;
  }

  @NonNull
  public static ViewAttachLocationBinding bind(@NonNull View rootView) {
    // id is set once and reused for both the lookup and the error message.
    int id = R.id.done;
    FloatingActionButton done = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
    if (done == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Unlike the LinearLayout-rooted holders, this one casts to FrameLayout; a root of any other
    // type throws ClassCastException.
    return new ViewAttachLocationBinding((FrameLayout) rootView, done);
  }
}
