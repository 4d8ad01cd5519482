/*
 * Wraps the fragment_conversation_list layout: a FrameLayout root holding a LinearLayout
 * emptyView, a TextView noMessagesDescription and a RecyclerView recyclerView. Both inflate
 * overloads inflate the layout and pass the root to bind. bind resolves the three children in that
 * order and calls the private constructor only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id. The binding keeps no state beyond these view
 * references.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentConversationListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView noMessagesDescription;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public static FragmentConversationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static FragmentConversationListBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only provides layout params; attaching is done by the
    // addView below, which fails if parent is null.
    View root = inflater.inflate(R.layout.fragment_conversation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  private FragmentConversationListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull TextView noMessagesDescription,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.noMessagesDescription = noMessagesDescription;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentConversationListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.empty_view;
      LinearLayout emptyView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.no_messages_description;
      // This lookup is reached only once empty_view was found, so a layout missing both views
      // reports empty_view.
      TextView noMessagesDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noMessagesDescription == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // All three children are non-null here; the constructor only stores them, so the binding
      // exposes the same view objects that live in the inflated tree.
      return new FragmentConversationListBinding((FrameLayout) rootView, emptyView,
          noMessagesDescription, recyclerView);
    }
    // id still holds the id whose lookup failed, which turns into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
