package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import lookup.ViewLookup;

import binding.BindingContract;

import xyz.fenvaria.messenger.shared.R;

/**
 * Typed references to the views of the bottom_sheet_edit_scheduled_message layout. Only bind
 * constructs it, after checking all seven views for null.
 */
public final class BottomSheetEditScheduledMessageBinding implements BindingContract {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final Button delete;

  @NonNull
  public final EditText message;

  @NonNull
  public final Spinner repeatInterval;

  @NonNull
  public final Button save;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView sendTime;

  private BottomSheetEditScheduledMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactName, @NonNull Button delete, @NonNull EditText message,
      @NonNull Spinner repeatInterval, @NonNull Button save, @NonNull Button send,
      @NonNull TextView sendTime) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.delete = delete;
    this.message = message;
    this.repeatInterval = repeatInterval;
    this.save = save;
    this.send = send;
    this.sendTime = sendTime;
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
  public static BottomSheetEditScheduledMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEditScheduledMessageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // This is inflated against parent for its layout params and attached separately below. A null
    // parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_edit_scheduled_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEditScheduledMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.contact_name;
      TextView contactName = (TextView) ViewLookup.findChildView(id, rootView);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = (Button) ViewLookup.findChildView(id, rootView);
      if (delete == null) {
        break missingId;
      }

      id = R.id.message;
      // message is cast to EditText here, while BottomSheetCopyBinding casts the same id to
      // TextView. The cast must match this layout's view type, or ClassCastException is thrown.
      EditText message = (EditText) ViewLookup.findChildView(id, rootView);
      if (message == null) {
        break missingId;
      }

      id = R.id.repeat_interval;
      Spinner repeatInterval = (Spinner) ViewLookup.findChildView(id, rootView);
      if (repeatInterval == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = (Button) ViewLookup.findChildView(id, rootView);
      if (save == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = (Button) ViewLookup.findChildView(id, rootView);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_time;
      TextView sendTime = (TextView) ViewLookup.findChildView(id, rootView);
      if (sendTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout. This cast runs only after all seven lookups succeed.
      return new BottomSheetEditScheduledMessageBinding(((LinearLayout) rootView), contactName,
          delete, message, repeatInterval, save, send, sendTime);
    }
    // Reached only by a break, with id set to the first missing view in lookup order.
    // getResourceName turns that numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
