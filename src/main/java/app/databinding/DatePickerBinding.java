/*
 * Declares the date picker item's chip group, its horizontal scroller and a proxy for the calendar
 * view stub, and inflates item_date_picker through the data binding runtime. DatePickerItemBinding
 * is the concrete subclass that fills these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.chip.ChipGroup;
import com.privatia.shield.R;

public abstract class DatePickerBinding extends ViewDataBinding {

  public final static int DatePickerBinding_id = 0;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final HorizontalScrollView horizontalScroll;

  /**
   * This is a ViewStubProxy rather than a view because the calendar layout exists only once the
   * stub is inflated; until then it holds no binding.
   */
  @NonNull
  public final ViewStubProxy calendarStub;

  public DatePickerBinding(Object _bindingComponent, View _root, ChipGroup chipGroup,
      HorizontalScrollView horizontalScroll, ViewStubProxy calendarStub) {
    super(_bindingComponent, _root, 0);
    this.chipGroup = chipGroup;
    this.horizontalScroll = horizontalScroll;
    this.calendarStub = calendarStub;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_date_picker, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
