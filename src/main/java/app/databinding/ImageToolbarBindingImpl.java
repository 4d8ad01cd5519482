/*
 * Binds a toolbar with a title text and two image buttons to a ToolbarConfig presenter.
 * setPresenter stores the presenter, marks bit 0x1 and requests a rebind; a full invalidate uses
 * bit 0x2. executeBindings copies presenter.title into the title view on either bit and installs
 * the two click listeners only on 0x2. onItemClicked reads the current presenter on each click and
 * invokes its back or help callback.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.callback.ClickListener;
import toolbar.ToolbarConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageToolbarBindingImpl extends ImageToolbarBinding implements ClickListener.ClickHandler {

    
    /**
     * Id 2 reaches the back branch of onItemClicked, and helpClickCallback's id 1 reaches the help
     * branch.
     */
    public final ClickListener backClickCallback;
    public final ClickListener helpClickCallback;
    @NonNull
    public final TextView titleView;
    
    /**
     * Bit 0x1 is a new presenter and 0x2 a full invalidate; the field is read and written only
     * inside synchronized(this).
     */
    public long dirtyFlags = -1L;
    
    
    public ImageToolbarBindingImpl(@NonNull View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // Four bound views: slot 0 is the Toolbar, slot 1 the title, and slots 2 and 3 the two
        // images handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    
    
    private ImageToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[3], (androidx.appcompat.widget.Toolbar) bindings[0], (ImageView) bindings[2]);
        
        titleView = (TextView) bindings[1];
        titleView.setTag(null);
        backImage.setTag(null);
        toolbar.setTag(null);
        helpImage.setTag(null);
        
        setRootTag(root);
        backClickCallback = new ClickListener(this, 2);
        helpClickCallback = new ClickListener(this, 1);
        
        // The first pass runs with bit 0x2, so the title is set and the click listeners are
        // attached.
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so a changed presenter title is picked up only by
        // calling setPresenter or invalidateAll again.
        return false;
    }
    
    @Override
    public final void setPresenter(ToolbarConfig presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during this pass go to the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ToolbarConfig presenter = this.presenter;
        java.lang.String presenterTitle = null;
        
        // Mask 0x3 covers either bit; a null presenter leaves presenterTitle null, and that null
        // is passed to the title view.
        if ((dirtyFlags & 0x3L) != 0) {
            
                if (presenter != null) {
                    // read presenter.title
                    presenterTitle = presenter.title;
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, presenterTitle);
        }
        // Click listeners are installed only on the initial-bind pass. The click handler reads
        // presenter when clicked, so a later presenter needs no reinstall.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backImage.setOnClickListener(backClickCallback);
            this.helpImage.setOnClickListener(helpClickCallback);
        }
    }
    @Override
    public final void onItemClicked(int sourceId) {
        switch(sourceId) {
            // Source id 2 is the back image; a null presenter or a null onBackClicked makes the
            // click do nothing.
            case 2: {
                ToolbarConfig presenter = this.presenter;
    
                if (presenter != null) {
                    // presenter.onBackClicked
                    Function0<Unit> presenterOnBackClicked = presenter.onBackClicked;
    
                    if (presenterOnBackClicked != null) {
                        presenterOnBackClicked.invoke();
                    }
                }
                break;
            }
            // Source id 1 is the help image, guarded the same way through onHelpClicked.
            case 1: {
                ToolbarConfig presenter = this.presenter;
    
                if (presenter != null) {
                    // presenter.onHelpClicked
                    Function0<Unit> presenterOnHelpClicked = presenter.onHelpClicked;
    
                    if (presenterOnHelpClicked != null) {
                        presenterOnHelpClicked.invoke();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19, the id setPresenter reports through notifyPropertyChanged, is accepted; any
        // other returns false.
        if (19 == variableId) {
            setPresenter((ToolbarConfig) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
