package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.premium.PromotionDialog;

import com.privatia.shield.core.components.StmlButton;

/**
 * Abstract base that holds the views and variables of a form layout. Subclasses supply the setters
 * and the binding logic.
 */
public abstract class BaseFormBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAGS;

    public final StmlButton actionButton;

    public final ImageView iconView;

    public final TextView bodyView;

    public final TextView captionView;

    public final TextView titleView;
    public String actionText;
    public String hint;
    public PromotionDialog.PromotionListener state;
    public String title;
    public String body;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * The parameter order differs from the field order: titleView comes before the button, icon,
     * body and caption.
     */
    public BaseFormBinding(Object component, View root, TextView titleView, StmlButton actionButton, ImageView iconView, TextView bodyView, TextView captionView) {
        super(component, root, 0);
        this.titleView = titleView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.bodyView = bodyView;
        this.captionView = captionView;

    }

    public abstract void setState(PromotionDialog.State state);

    public abstract void setHint(String hint);

    public abstract void setActionText(String actionText);

    public abstract void setTitle(String title);

    public abstract void setBody(String body);

}
