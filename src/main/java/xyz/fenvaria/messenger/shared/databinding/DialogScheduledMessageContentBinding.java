/*
 * Wraps the dialog_scheduled_message_content layout: a LinearLayout root holding an EditText, an
 * ImageView, a Spinner named repeatInterval and a nested LinearLayout named revampContent. The
 * inflate overloads inflate the layout and hand the root to bind. bind finds each child by id and
 * calls the private constructor only after all four are found, so every field of a returned
 * binding is set. The lookups run in field order, and the first missing child stops the rest.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogScheduledMessageContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Spinner repeatInterval;

  @NonNull
  public final LinearLayout revampContent;

  @NonNull
  public static DialogScheduledMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    // Returns the same root as getRootView, widened to View as the ViewBinding interface requires.
    return getRootView();
  }

  @NonNull
  public static DialogScheduledMessageContentBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; the explicit addView below attaches the
    // view, so attachToParent with a null parent fails on that call.
    View root = inflater.inflate(R.layout.dialog_scheduled_message_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private DialogScheduledMessageContentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editText, @NonNull ImageView image, @NonNull Spinner repeatInterval,
      @NonNull LinearLayout revampContent) {
    this.rootView = rootView;
    this.editText = editText;
    this.image = image;
    this.repeatInterval = repeatInterval;
    this.revampContent = revampContent;
  }

  @NonNull
  public static DialogScheduledMessageContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.repeat_interval;
      Spinner repeatInterval = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (repeatInterval == null) {
        break missingId;
      }

      id = R.id.revamp_content;
      LinearLayout revampContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      // Reaching this check means edit_text, image and repeat_interval were all found; if
      // revampContent is absent, id still holds R.id.revamp_content, so the message names this
      // view and not an earlier one.
      if (revampContent == null) {
        break missingId;
      }

      return new DialogScheduledMessageContentBinding((LinearLayout) rootView, editText, image,
          repeatInterval, revampContent);
    }
    // getResourceName gives the package-qualified name of the id, so a missing image produces a
    // message ending in id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
