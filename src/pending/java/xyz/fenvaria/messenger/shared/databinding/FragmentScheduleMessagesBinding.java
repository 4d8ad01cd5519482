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

import bindingutil.ViewLookup;

import bindingapi.BindingContract;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.R.ViewIds;

/**
 * Binds the scheduled-messages screen: an empty view, fab, list and progress indicator under a
 * FrameLayout root.
 */
public final class FragmentScheduleMessagesBinding implements BindingContract {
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
    // Attach false lets bind receive the layout root. The parent is added to by hand and must be
    // non-null when attachToParent is true.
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
    // Each step sets id before its lookup. A break leaves id at the missing view, and later views
    // go unchecked.
    missingId: {
      id = ViewIds.empty_view;
      LinearLayout emptyView = ViewLookup.findChildViewById(id, rootView);
      if (emptyView == null) {
        break missingId;
      }

      id = ViewIds.fab;
      FloatingActionButton fab = ViewLookup.findChildViewById(id, rootView);
      if (fab == null) {
        break missingId;
      }

      id = ViewIds.list;
      RecyclerView list = ViewLookup.findChildViewById(id, rootView);
      if (list == null) {
        break missingId;
      }

      id = ViewIds.progress;
      ProgressBar progress = ViewLookup.findChildViewById(id, rootView);
      if (progress == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException.
      return new FragmentScheduleMessagesBinding((FrameLayout) rootView, emptyView, fab, list,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
