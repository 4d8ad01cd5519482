/*
 * Base for bindings whose layout is a Toolbar, exposing that toolbar and reserving no local
 * observable fields; ItemViewBinding extends it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarDataBinding extends ViewDataBinding {

  @NonNull
  public final Toolbar toolbar;

  public ToolbarDataBinding(Object _bindingComponent, View _root, Toolbar toolbar) {
    super(_bindingComponent, _root, 0);
    this.toolbar = toolbar;
  }
}
