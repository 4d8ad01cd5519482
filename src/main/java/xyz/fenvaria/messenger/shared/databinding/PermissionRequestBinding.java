/*
 * Wraps the permission_request layout, whose LinearLayout root holds one required Button,
 * permission_needed. inflate builds the tree, and bind looks up the button and throws a
 * NullPointerException naming its id if it is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class PermissionRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button permissionNeeded;

  @NonNull
  public static PermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static PermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate gets attachToRoot false so it returns the layout root. parent, if given, only
    // supplies layout params unless attachToParent adds the root to it.
    View root = inflater.inflate(R.layout.permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  private PermissionRequestBinding(@NonNull LinearLayout rootView,
      @NonNull Button permissionNeeded) {
    this.rootView = rootView;
    this.permissionNeeded = permissionNeeded;
  }

  @NonNull
  public static PermissionRequestBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: the one lookup is checked inline, and the
    // error path sits inside the if.
    int id = R.id.permission_needed;
    Button permissionNeeded = (Button) ViewBindings.findChildViewById(rootView, id);
    if (permissionNeeded == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast without a check, so a root that is not a LinearLayout fails here with
    // ClassCastException.
    return new PermissionRequestBinding((LinearLayout) rootView, permissionNeeded);
  }
}
