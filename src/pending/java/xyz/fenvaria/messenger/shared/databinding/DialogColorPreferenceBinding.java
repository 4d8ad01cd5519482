/*
 * Holds the views of the color preference dialog: a ScrollView root with a GridView at
 * color_picker, a LobsterPicker, a LinearLayout at normalize, and a LobsterShadeSlider. inflate
 * hands the inflated view to bind. bind looks up the four children in that order and builds the
 * binding only when all are found. Otherwise it throws, naming the first missing id. The binding
 * only stores references; it does not connect the shade slider to the picker or fill the grid.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.larswerkman.lobsterpicker.LobsterPicker;
import com.larswerkman.lobsterpicker.sliders.LobsterShadeSlider;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogColorPreferenceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final GridView colorPicker;

  /**
   * LobsterPicker and LobsterShadeSlider come from the lobsterpicker library. The casts in bind
   * need the layout to declare exactly those classes, or subclasses, at their ids.
   */
  @NonNull
  public final LobsterPicker lobsterpicker;

  @NonNull
  public final LinearLayout normalize;

  @NonNull
  public final LobsterShadeSlider shadeslider;

  @NonNull
  public static DialogColorPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogColorPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below. A null parent with attachToParent true throws a
    // NullPointerException at addView.
    View view = inflater.inflate(R.layout.dialog_color_preference, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return DialogColorPreferenceBinding.bind(view);
  }

  @NonNull
  public ScrollView getRootView() {
    return rootView;
  }

  private DialogColorPreferenceBinding(@NonNull ScrollView rootView,
      @NonNull GridView colorPicker, @NonNull LobsterPicker lobsterpicker,
      @NonNull LinearLayout normalize, @NonNull LobsterShadeSlider shadeslider) {
    this.rootView = rootView;
    this.colorPicker = colorPicker;
    this.lobsterpicker = lobsterpicker;
    this.normalize = normalize;
    this.shadeslider = shadeslider;
  }

  @NonNull
  public static DialogColorPreferenceBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // A ScrollView has a single direct child, but each lookup searches the whole subtree below
      // the root. So these views can sit at any depth inside it.
      id = R.id.color_picker;
      GridView colorPicker = (GridView) ViewBindings.findChildViewById(view, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.lobsterpicker;
      LobsterPicker lobsterpicker = (LobsterPicker) ViewBindings.findChildViewById(view, id);
      if (lobsterpicker == null) {
        break missingId;
      }

      id = R.id.normalize;
      LinearLayout normalize = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (normalize == null) {
        break missingId;
      }

      // A worked case: if only shadeslider is absent, the three earlier lookups succeed, id is
      // left at R.id.shadeslider, and the message names it.
      id = R.id.shadeslider;
      LobsterShadeSlider shadeslider = (LobsterShadeSlider) ViewBindings.findChildViewById(view, id);
      if (shadeslider == null) {
        break missingId;
      }

      // The root is cast to ScrollView without a check; a root of another type throws a
      // ClassCastException here.
      return new DialogColorPreferenceBinding((ScrollView) view, colorPicker, lobsterpicker,
          normalize, shadeslider);
    }
    // getResourceName turns the int id into a package:id/entry string, and it appears at the end
    // of the exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
