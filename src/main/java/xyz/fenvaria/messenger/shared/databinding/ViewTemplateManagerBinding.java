/*
 * Wraps the template manager layout and exposes a create button, a placeholder container and a
 * list view under a FrameLayout root. Both inflate methods feed the new tree to bind. bind checks
 * the three children in order and throws naming the first one absent; otherwise it builds the
 * holder. Lookups are limited to this root's descendants, so the recycler_view id shared with the
 * contact attachment layout resolves independently in each.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ViewTemplateManagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton createTemplate;

  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public static ViewTemplateManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTemplateManagerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind gets the FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.view_template_manager, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  private ViewTemplateManagerBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton createTemplate, @NonNull LinearLayout placeholder,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.createTemplate = createTemplate;
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ViewTemplateManagerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Order is create_template, placeholder, then recycler_view. For example, with placeholder and
    // recycler_view both missing, the break happens at placeholder and only that id is reported.
    missingId: {
      id = R.id.create_template;
      FloatingActionButton createTemplate = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (createTemplate == null) {
        break missingId;
      }

      id = R.id.placeholder;
      LinearLayout placeholder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException on this cast.
      return new ViewTemplateManagerBinding((FrameLayout) rootView, createTemplate, placeholder,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Runs only after a break, with id holding the first missing child's id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
