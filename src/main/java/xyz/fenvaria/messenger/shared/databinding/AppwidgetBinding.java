/*
 * Binds the app widget layout: a LinearLayout root with a RelativeLayout actionbar, a compose
 * ImageButton, a title TextView, a toolbar ImageView, the widget ListView and the widgetEmpty
 * LinearLayout. Both inflate overloads end in bind, which looks up the six children in declaration
 * order, throws on the first missing one, and otherwise fills the final fields through the private
 * constructor.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class AppwidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionbar;

  @NonNull
  public final ImageButton compose;

  @NonNull
  public final TextView title;

  /**
   * Typed as ImageView, so the view behind R.id.toolbar in this layout must be an ImageView or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView toolbar;

  @NonNull
  public final LinearLayout widgetEmpty;

  @NonNull
  public final ListView widgetList;

  private AppwidgetBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout actionbar,
      @NonNull ImageButton compose, @NonNull TextView title, @NonNull ImageView toolbar,
      @NonNull LinearLayout widgetEmpty, @NonNull ListView widgetList) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.compose = compose;
    this.title = title;
    this.toolbar = toolbar;
    this.widgetEmpty = widgetEmpty;
    this.widgetList = widgetList;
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
  public static AppwidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when asked; parent must be
   * non-null in that case.
   */
  @NonNull
  public static AppwidgetBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error below.
    int id;
    // Every lookup that returns null breaks out to the throw below; only when all six succeed does
    // the block return a binding.
    missingId: {
      id = R.id.actionbar;
      RelativeLayout actionbar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.compose;
      ImageButton compose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ImageView toolbar = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.widget_empty;
      LinearLayout widgetEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (widgetEmpty == null) {
        break missingId;
      }

      id = R.id.widget_list;
      ListView widgetList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (widgetList == null) {
        break missingId;
      }

      return new AppwidgetBinding(((LinearLayout) rootView), actionbar, compose, title, toolbar,
          widgetEmpty, widgetList);
    }
    // For example, with actionbar, compose and title found but toolbar missing, the break leaves
    // id equal to R.id.toolbar, so the message names toolbar even if widget_empty and widget_list
    // are missing too, since those were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
