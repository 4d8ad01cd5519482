/*
 * Holds the views of the SMS messages tab. inflate builds the layout and passes it to bind. bind
 * finds each child by id and wraps the toolbar child in its own ImageToolbarBindingImpl. The
 * fields keep those views for as long as the binding lives, and getRoot returns the coordinator
 * layout itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.databinding.ImageToolbarBinding;
import app.databinding.ImageToolbarBindingImpl;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.privatia.shield.R;

/** Binds the messages tab (fragment_sms_messages); the divider is optional. */
public final class FragmentSmsMessagesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageToolbarBinding toolbarLayout;

  @Nullable
  public final View divider;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final MaterialSearchView searchView;

  @NonNull
  public final FrameLayout snackbarContainer;

  @NonNull
  public final FloatingActionButton fab;

  private FragmentSmsMessagesBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageToolbarBinding toolbarLayout,
      @Nullable View divider, @NonNull FrameLayout content, @NonNull MaterialSearchView searchView,
      @NonNull FrameLayout snackbarContainer, @NonNull FloatingActionButton fab) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.divider = divider;
    this.content = content;
    this.searchView = searchView;
    this.snackbarContainer = snackbarContainer;
    this.fab = fab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached so it gets the parent's layout params, and it is added only
    // when asked. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_sms_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsMessagesBinding bind(@NonNull View rootView) {
    // The root must be a CoordinatorLayout, or the cast throws ClassCastException. The toolbar
    // child is wrapped with null as the second argument.
    return new FragmentSmsMessagesBinding((CoordinatorLayout) rootView,
        new ImageToolbarBindingImpl(ViewBindings.findChildViewById(rootView, R.id.toolbar_layout), null),
        ViewBindings.findChildViewById(rootView, R.id.divider),
        ViewBindings.findChildViewById(rootView, R.id.content),
        ViewBindings.findChildViewById(rootView, R.id.search_view),
        ViewBindings.findChildViewById(rootView, R.id.snackbar_container),
        ViewBindings.findChildViewById(rootView, R.id.fab));
  }
}
