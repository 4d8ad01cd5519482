/*
 * Wraps the preference_notification_actions layout, whose LinearLayout root holds three Spinners
 * for actions one, two and three. inflate creates the tree, and bind looks up each spinner by id,
 * building the binding only when all three are found. The fields and constructor parameters follow
 * the order one, three, two, so positional calls must match that order rather than the numbering.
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

public final class PreferenceNotificationActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner actionOne;

  @NonNull
  public final Spinner actionThree;

  @NonNull
  public final Spinner actionTwo;

  @NonNull
  public static PreferenceNotificationActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PreferenceNotificationActionsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the page root is returned. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.preference_notification_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  /**
   * Parameter order is actionOne, actionThree, actionTwo. Since all three share the Spinner type,
   * swapping the last two arguments would compile and silently put the spinners in the wrong
   * fields.
   */
  private PreferenceNotificationActionsBinding(@NonNull LinearLayout rootView,
      @NonNull Spinner actionOne, @NonNull Spinner actionThree, @NonNull Spinner actionTwo) {
    this.rootView = rootView;
    this.actionOne = actionOne;
    this.actionThree = actionThree;
    this.actionTwo = actionTwo;
  }

  @NonNull
  public static PreferenceNotificationActionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up id so the error can name the missing view
    int id;
    // Lookups run action_one, action_three, then action_two, and the first null breaks out with id
    // naming it. For example, a layout lacking action_three throws with that name, and action_two
    // is never checked.
    missingId: {
      id = R.id.action_one;
      Spinner actionOne = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (actionOne == null) {
        break missingId;
      }

      id = R.id.action_three;
      Spinner actionThree = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (actionThree == null) {
        break missingId;
      }

      id = R.id.action_two;
      Spinner actionTwo = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (actionTwo == null) {
        break missingId;
      }

      return new PreferenceNotificationActionsBinding((LinearLayout) rootView, actionOne,
          actionThree, actionTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
