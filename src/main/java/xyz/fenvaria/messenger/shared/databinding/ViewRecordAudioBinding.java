/*
 * Wraps the audio recording layout and exposes its record button and the text view beside it.
 * inflate creates the tree, and bind looks up both children in order, throwing on the first one
 * absent, then wraps the LinearLayout root. Every public field is non-null once an instance
 * exists, because the private constructor is reached only after both checks pass.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class ViewRecordAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton record;

  @NonNull
  public final TextView recordText;

  @NonNull
  public static ViewRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecordAudioBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root; parent supplies only layout params.
    View root = inflater.inflate(R.layout.view_record_audio, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  private ViewRecordAudioBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton record, @NonNull TextView recordText) {
    this.rootView = rootView;
    this.record = record;
    this.recordText = recordText;
  }

  @NonNull
  public static ViewRecordAudioBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // record is searched before record_text, so record is named when both are absent.
    missingId: {
      id = R.id.record;
      FloatingActionButton record = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.record_text;
      TextView recordText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewRecordAudioBinding((LinearLayout) rootView, record, recordText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
