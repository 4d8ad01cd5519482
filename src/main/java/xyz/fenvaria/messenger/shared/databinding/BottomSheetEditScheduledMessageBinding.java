/*
 * Binds the bottom sheet for editing a scheduled message: contact name and send time labels, the
 * message EditText, a repeat-interval Spinner and delete, save and send buttons, all under a
 * LinearLayout root. inflate and bind both end in bind, which looks the seven views up in
 * declaration order, throws with the first missing view's resource name, and otherwise hands them
 * to the private constructor. The binding only holds the views; no listener, text or entries are
 * set here.
 */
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


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetEditScheduledMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final Button delete;

  /**
   * Typed as EditText, while BottomSheetCopyBinding binds an id of the same name, message, as a
   * TextView; each binding casts only against its own layout.
   */
  @NonNull
  public final EditText message;

  /**
   * Only the Spinner view is bound; bind neither checks nor sets its entries.
   */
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

  /**
   * Inflates, optionally attaches to parent, then binds; parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static BottomSheetEditScheduledMessageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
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
    // Lookup order matches the fields, from contact_name to send_time; the first null ends the
    // block with id still set to that view's id.
    missingId: {
      id = R.id.contact_name;
      TextView contactName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = (Button) ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.repeat_interval;
      Spinner repeatInterval = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (repeatInterval == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = (Button) ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = (Button) ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_time;
      TextView sendTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendTime == null) {
        break missingId;
      }

      return new BottomSheetEditScheduledMessageBinding(((LinearLayout) rootView), contactName,
          delete, message, repeatInterval, save, send, sendTime);
    }
    // For example, if the layout lacks both save and send, the break happens at save, so only save
    // is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
