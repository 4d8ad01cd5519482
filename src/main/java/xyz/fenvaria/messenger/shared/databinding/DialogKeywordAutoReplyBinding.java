/*
 * Holds the views of the keyword auto-reply dialog: a LinearLayout root with two EditText fields,
 * keyword and response. inflate passes the inflated view to bind. bind looks up keyword, then
 * response, and builds the binding only when both exist. Otherwise it throws, naming the first
 * missing id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogKeywordAutoReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final EditText response;

  @NonNull
  public static DialogKeywordAutoReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogKeywordAutoReplyBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; addView below attaches. If attachToParent is true,
    // parent must not be null.
    View view = inflater.inflate(R.layout.dialog_keyword_auto_reply, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return DialogKeywordAutoReplyBinding.bind(view);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private DialogKeywordAutoReplyBinding(@NonNull LinearLayout rootView,
      @NonNull EditText keyword, @NonNull EditText response) {
    this.rootView = rootView;
    this.keyword = keyword;
    this.response = response;
  }

  @NonNull
  public static DialogKeywordAutoReplyBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // If keyword is absent, the break happens before response is searched, and the message names
      // keyword.
      id = R.id.keyword;
      EditText keyword = (EditText) ViewBindings.findChildViewById(view, id);
      if (keyword == null) {
        break missingId;
      }

      // response is also an id in the contact dialog. Lookups stay inside this view's own tree, so
      // the match is always this layout's field.
      id = R.id.response;
      EditText response = (EditText) ViewBindings.findChildViewById(view, id);
      if (response == null) {
        break missingId;
      }

      return new DialogKeywordAutoReplyBinding((LinearLayout) view, keyword, response);
    }
    // getResourceName converts the int id into a package:id/entry string for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
