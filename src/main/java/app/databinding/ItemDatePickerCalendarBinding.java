/*
 * Abstract data-binding base for a date-picker item layout with an icon, a container, an action
 * button and two text views. It holds one DateRange variable that a concrete subclass stores and
 * applies through setPickerState.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.privatia.shield.core.components.StmlDatePickerView;

public abstract class ItemDatePickerCalendarBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayoutCompat container;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    public StmlDatePickerView.DateRange pickerState;

    public ItemDatePickerCalendarBinding(Object _bindingComponent, View _root, ImageView icon, LinearLayoutCompat container, Button actionButton, TextView titleView, TextView subtitleView) {
        // Zero observable slots are reserved, so nothing here is observed for changes.
        super(_bindingComponent, _root, 0);
        this.icon = icon;
        this.container = container;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setPickerState(StmlDatePickerView.DateRange pickerState);

}
