/*
 * Wraps the dialog_swipe_actions layout, giving typed access to its root LinearLayout and two
 * Spinner children, leftToRight and rightToLeft. inflate inflates the layout and delegates to
 * bind. bind resolves both spinners by id and throws a NullPointerException naming the first one
 * it cannot find. The returned binding holds only these three views.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogSwipeActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner leftToRight;

  @NonNull
  public final Spinner rightToLeft;

  @NonNull
  public static DialogSwipeActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogSwipeActionsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent throws on the addView below; with false, parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_swipe_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private DialogSwipeActionsBinding(@NonNull LinearLayout rootView, @NonNull Spinner leftToRight,
      @NonNull Spinner rightToLeft) {
    this.rootView = rootView;
    this.leftToRight = leftToRight;
    this.rightToLeft = rightToLeft;
  }

  @NonNull
  public static DialogSwipeActionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.left_to_right;
      Spinner leftToRight = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (leftToRight == null) {
        break missingId;
      }

      // This lookup runs only after left_to_right was found, so a layout missing both spinners
      // reports left_to_right.
      id = R.id.right_to_left;
      Spinner rightToLeft = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (rightToLeft == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a LinearLayout.
      return new DialogSwipeActionsBinding((LinearLayout) rootView, leftToRight, rightToLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
