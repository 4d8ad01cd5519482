/*
 * Binds the custom snooze bottom sheet, giving typed access to the hours and minutes entry fields
 * and the snooze button under a LinearLayout root. Both inflate overloads end in bind, which
 * fetches the three views in order and throws on the first that is missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetCustomSnoozeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field holds the view itself, not its text; this binding never reads or parses what is
   * typed into it.
   */
  @NonNull
  public final EditText hours;

  @NonNull
  public final EditText minutes;

  @NonNull
  public final Button snooze;

  private BottomSheetCustomSnoozeBinding(@NonNull LinearLayout rootView, @NonNull EditText hours,
      @NonNull EditText minutes, @NonNull Button snooze) {
    this.rootView = rootView;
    this.hours = hours;
    this.minutes = minutes;
    this.snooze = snooze;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static BottomSheetCustomSnoozeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters to the inflater; attachment happens here through
   * addView when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static BottomSheetCustomSnoozeBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_custom_snooze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCustomSnoozeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.hours;
      EditText hours = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.minutes;
      EditText minutes = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.snooze;
      Button snooze = (Button) ViewBindings.findChildViewById(rootView, id);
      if (snooze == null) {
        break missingId;
      }

      return new BottomSheetCustomSnoozeBinding(((LinearLayout) rootView), hours, minutes, snooze);
    }
    // With hours and minutes found but snooze missing, id is R.id.snooze here and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
