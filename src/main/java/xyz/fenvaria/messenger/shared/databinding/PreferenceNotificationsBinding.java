/*
 * Builds a typed holder for the notification preference layout, giving direct field access to its
 * disclaimer text and five setting rows. Callers either inflate the layout with one of the two
 * inflate methods or hand an existing view tree to bind, and both paths end in bind. bind looks up
 * each child view in turn, stops at the first one absent and throws naming it. Instances are
 * created only through bind, so every public field is set once and is non-null for the object's
 * lifetime.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class PreferenceNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelsDisclaimer;

  @NonNull
  public final LinearLayout headsUp;

  @NonNull
  public final LinearLayout repeat;

  @NonNull
  public final LinearLayout ringtone;

  @NonNull
  public final LinearLayout vibrate;

  @NonNull
  public final LinearLayout wakeScreen;

  @NonNull
  public static PreferenceNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. With attachToRoot true it would return the parent
    // instead of the layout root, and bind needs the layout root. The parent is still passed so
    // the root's layout params are built against it.
    View root = inflater.inflate(R.layout.preference_notifications, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Arguments must follow the field order exactly; five of them share the LinearLayout type, so
   * swapping two would compile and silently mislabel the rows.
   */
  private PreferenceNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelsDisclaimer, @NonNull LinearLayout headsUp,
      @NonNull LinearLayout repeat, @NonNull LinearLayout ringtone, @NonNull LinearLayout vibrate,
      @NonNull LinearLayout wakeScreen) {
    this.rootView = rootView;
    this.channelsDisclaimer = channelsDisclaimer;
    this.headsUp = headsUp;
    this.repeat = repeat;
    this.ringtone = ringtone;
    this.vibrate = vibrate;
    this.wakeScreen = wakeScreen;
  }

  @NonNull
  public static PreferenceNotificationsBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // Lookups run in a fixed order and the first null breaks out of this block. For example, if
    // channels_disclaimer is found but heads_up is not, id holds R.id.heads_up at the break, the
    // error names that view, and the later views are never searched.
    missingId: {
      id = R.id.channels_disclaimer;
      TextView channelsDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (channelsDisclaimer == null) {
        break missingId;
      }

      id = R.id.heads_up;
      LinearLayout headsUp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (headsUp == null) {
        break missingId;
      }

      id = R.id.repeat;
      LinearLayout repeat = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      id = R.id.ringtone;
      LinearLayout ringtone = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ringtone == null) {
        break missingId;
      }

      id = R.id.vibrate;
      LinearLayout vibrate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vibrate == null) {
        break missingId;
      }

      id = R.id.wake_screen;
      LinearLayout wakeScreen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wakeScreen == null) {
        break missingId;
      }

      // rootView is cast without a check, so a tree whose root is not a LinearLayout throws
      // ClassCastException here, even after all six children were found.
      return new PreferenceNotificationsBinding((LinearLayout) rootView, channelsDisclaimer,
          headsUp, repeat, ringtone, vibrate, wakeScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break above; the message carries the full resource name of the first
    // missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
