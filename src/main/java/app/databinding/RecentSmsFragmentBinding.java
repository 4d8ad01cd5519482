/*
 * Binds the recent-SMS fragment layout without data binding. inflate() inflates the layout, looks
 * up the empty-list text, the list and the sync progress bar by id, and builds the binding from
 * them. A missing view stops construction with an exception naming that view's resource. getRoot()
 * returns the root FrameLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privatia.shield.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecentSmsFragmentBinding implements ViewBinding {
  @NonNull
  public final TextView emptyListView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar syncProgress;

  public RecentSmsFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyListView,
      @NonNull RecyclerView recyclerView, @NonNull ProgressBar syncProgress) {
    this.rootView = rootView;
    this.emptyListView = emptyListView;
    this.recyclerView = recyclerView;
    this.syncProgress = syncProgress;
  }

  @NonNull
  public static RecentSmsFragmentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
    // Inflated unattached; parent only supplies layout parameters and may be null.
    View root = inflater.inflate(R.layout.fragment_recent_sms, parent, false);
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id on the view
    // that was not found.
    missingId: {
      id = R.id.RecentCallsFragment_empty_list;
      TextView emptyListView = (TextView) ViewBindings.findChildViewById(root, id);
      if (emptyListView == null) {
        break missingId;
      }

      id = R.id.GalbeRiaFragment_list;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sms_sync_progress;
      ProgressBar syncProgress = (ProgressBar) ViewBindings.findChildViewById(root, id);
      if (syncProgress == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new RecentSmsFragmentBinding((FrameLayout) root, emptyListView, recyclerView,
          syncProgress);
    }
    // Example: if the list is missing, id still holds the list's id and the message ends with its
    // full resource name.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
