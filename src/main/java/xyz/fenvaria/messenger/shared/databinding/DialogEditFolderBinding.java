/*
 * Holds the views of the edit-folder dialog: a LinearLayout root with a RecyclerView at
 * conversation_list and an EditText at edit_text. inflate passes the inflated view to bind, which
 * looks up both children in order and throws, naming the first one missing. The binding only holds
 * references; it sets no adapter or layout manager on the list.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class DialogEditFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView conversationList;

  @NonNull
  public final EditText editText;

  @NonNull
  public static DialogEditFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static DialogEditFolderBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens below. A null parent with
    // attachToParent true throws at addView.
    View view = inflater.inflate(R.layout.dialog_edit_folder, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return DialogEditFolderBinding.bind(view);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private DialogEditFolderBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView conversationList, @NonNull EditText editText) {
    this.rootView = rootView;
    this.conversationList = conversationList;
    this.editText = editText;
  }

  @NonNull
  public static DialogEditFolderBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // The id is set before each search, so if the list is absent the break leaves id at
      // conversation_list and edit_text is never looked up.
      id = R.id.conversation_list;
      RecyclerView conversationList = (RecyclerView) ViewBindings.findChildViewById(view, id);
      if (conversationList == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(view, id);
      if (editText == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws a ClassCastException.
      return new DialogEditFolderBinding((LinearLayout) view, conversationList, editText);
    }
    // getResourceName converts the int id into a package:id/entry string for the exception
    // message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
