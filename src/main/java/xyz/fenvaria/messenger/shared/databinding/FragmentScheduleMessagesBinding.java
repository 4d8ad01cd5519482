/*
 * Exposes the fragment_schedule_messages layout as four typed views under a FrameLayout root: an
 * empty-state LinearLayout, a floating action button, a list and a progress bar. Both inflate
 * methods end in bind, which can also take a tree inflated elsewhere. bind looks each id up under
 * the root. It builds the binding only if all four exist, and otherwise throws naming the first
 * one missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentScheduleMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public static FragmentScheduleMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleMessagesBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added by hand below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_schedule_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return FragmentScheduleMessagesBinding.bind(root);
  }

  private FragmentScheduleMessagesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView list, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fab = fab;
    this.list = list;
    this.progress = progress;
  }

  @NonNull
  public static FragmentScheduleMessagesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so its id can be reported.
    int id;
    // Lookups go empty_view, fab, list, progress. If both fab and progress are absent, only fab is
    // reported, because the block is left at the first miss.
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four views are found. A root of another class
      // fails here with ClassCastException.
      return new FragmentScheduleMessagesBinding((FrameLayout) rootView, emptyView, fab, list,
          progress);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName gives its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
