/*
 * Binds the date picker layout when it has several root views. The views of all roots are mapped
 * into nine slots, each root is tagged with this binding, and the calendar stub is told which
 * binding contains it. There are no variables, so executeBindings only forwards pending bindings
 * to the calendar stub's binding once the stub has been inflated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.privatia.shield.R;

public final class DatePickerItemBinding extends DatePickerBinding  {

    /**
     * Slots 1 to 8 are found by id. Slot 0 is absent from the table, so mapBindings fills it from
     * a binding tag.
     */
    public static final SparseIntArray sViewsWithIds2 = new SparseIntArray();

    static {
        sViewsWithIds2.put(R.id.DatePickerItem_horizontal_chip_scw, 1);
        sViewsWithIds2.put(R.id.DatePickerItem_chip_group, 2);
        sViewsWithIds2.put(R.id.DatePickerItem_chip_day, 3);
        sViewsWithIds2.put(R.id.DatePickerItem_chip_week, 4);
        sViewsWithIds2.put(R.id.DatePickerItem_chip_month, 5);
        sViewsWithIds2.put(R.id.DatePickerItem_chip_year, 6);
        sViewsWithIds2.put(R.id.DatePickerItem_chip_custom, 7);
        sViewsWithIds2.put(R.id.item_date_picker_calendar_stub, 8);
    }

    @NonNull
    public final FrameLayout rootLayout;

    public long mDirtyFlags = -1L;

    public DatePickerItemBinding(DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, bindViews(bindingComponent, roots));
    }

    private DatePickerItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] objects) {
        // The calendar stub in slot 8 is wrapped in a ViewStubProxy so that its later inflation
        // can be tracked.
        super(bindingComponent, roots[0], ((ChipGroup) objects[2] ),((HorizontalScrollView) objects[1] ),new ViewStubProxy(((ViewStub) objects[8] )));
        Chip chipCustom = (Chip) objects[7];
        Chip chipDay = (Chip) objects[3];
        Chip chipMonth = (Chip) objects[5];
        Chip chipWeek = (Chip) objects[4];
        Chip chipYear = (Chip) objects[6];
        // Lets the proxy link the calendar's binding to this one when the stub inflates.
        calendarStub.setContainingBinding(this);
        this.rootLayout = (FrameLayout) objects[0];
        this.rootLayout.setTag(null);

        // Used in place of setRootTag: each root carries this binding in its dataBinding tag, so a
        // lookup from any of the roots finds this binding.
        for (View view : roots) {
            view.setTag(androidx.databinding.library.R.id.dataBinding, this)   ;
        }

        invalidateAll();
    }

    // Collects the views of all roots into one array
    private static Object[] bindViews(DataBindingComponent bindingComponent, View[] roots) {
        // All roots fill one array of 9 slots, each slot taken from whichever root holds that view.
        return ViewDataBinding.mapBindings(bindingComponent, roots, 9, null, sViewsWithIds2);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 1 is the only bit this binding uses, and it marks a full rebind.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // getBinding stays null until the calendar stub is inflated, so nothing runs for the
        // calendar before then.
        if (this.calendarStub.getBinding() != null) {
            calendarStub.getBinding().executePendingBindings();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
