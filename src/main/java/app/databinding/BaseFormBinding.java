/*
 * Abstract data binding for the promotion dialog layout. It holds the title, icon, body, caption
 * and action-button views plus five variables, and leaves the variable setters to a concrete
 * subclass. inflate builds it from R.layout.dialog_stml_promotion with the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.premium.PromotionDialog;

import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

public abstract class BaseFormBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;

    public final StmlButton actionButton;

    public final ImageView iconView;

    public final TextView bodyView;

    public final TextView captionView;

    public final TextView titleView;
    public String action;
    public String title2;
    public PromotionDialog.PromotionListener state;
    public String title;
    public String body;

    static {
        DEFAULT_FLAGS = 0;
    }

    public BaseFormBinding(Object component, View root, TextView titleView, StmlButton actionButton, ImageView iconView, TextView bodyView, TextView captionView) {
        // The 0 tells ViewDataBinding that this binding observes no fields, so it registers no
        // LiveData or observables.
        super(component, root, 0);
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.bodyView = bodyView;
        this.captionView = captionView;

    }

    public abstract void setState(PromotionDialog.PromotionListener state);

    public abstract void setTitle2(String title2);

    public abstract void setAction(String action);

    public abstract void setTitle(String title);

    public abstract void setBody(String body);

    @NonNull
    public static BaseFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.dialog_stml_promotion, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
