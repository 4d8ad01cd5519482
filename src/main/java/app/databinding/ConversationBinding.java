/*
 * Binds the conversation screen. The constructor maps 22 view slots from the layout and passes the
 * shared ones to MessageComposeBinding. It also attaches the included avatar toolbar and a view
 * stub. Nothing in this class sets view properties itself: executeBindings clears its flags and
 * forwards the pass to the toolbar binding and, once the stub has a binding, to that binding too.
 * invalidateAll and hasPendingBindings also reach the toolbar, and a change reported by the
 * toolbar only marks bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;
import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.privatia.shield.R;

import xyz.fenvaria.messenger.view.ElasticDragDismissFrameLayout;
import xyz.fenvaria.messenger.view.ImageKeyboardEditText;

public final class ConversationBinding extends MessageComposeBinding {

    /**
     * The size of 22 matches the slot count given to mapBindings. The include hangs off slot 1,
     * the root frame, and places toolbar_with_option_and_avatar in slot 2, which the constructor
     * reads as the AvatarToolbarBinding.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(22);
    public static final SparseIntArray sViewsWithIds;

    static {
        String[] includeLayouts = new String[] {"toolbar_with_option_and_avatar"};
        int[] includeLayoutIds = new int[] {R.layout.toolbar_with_option_and_avatar};
        sIncludes.setIncludes(1, includeLayouts, new int[] {2}, includeLayoutIds);
        // Each entry maps a view id to the slot where mapBindings stores that view. The
        // constructor casts slots by these same numbers, so a slot renumbered here must be
        // renumbered there as well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.app_bar_layout, 4);
        sViewsWithIds.put(R.id.search_view, 5);
        sViewsWithIds.put(R.id.message_list, 6);
        sViewsWithIds.put(R.id.reply_bar_card, 7);

        sViewsWithIds.put(R.id.send_progress, 8);
        sViewsWithIds.put(R.id.attached_image_scroller, 9);
        sViewsWithIds.put(R.id.attached_image_holder, 10);
        sViewsWithIds.put(R.id.smart_reply_container, 11);
        sViewsWithIds.put(R.id.close_smart_replies, 12);
        sViewsWithIds.put(R.id.smart_reply_suggestions_container, 13);
        sViewsWithIds.put(R.id.send_bar, 14);
        sViewsWithIds.put(R.id.view_scheduled_messages, 15);
        sViewsWithIds.put(R.id.attach, 16);
        sViewsWithIds.put(R.id.text_counter, 17);
        sViewsWithIds.put(R.id.message_entry, 18);
        sViewsWithIds.put(R.id.select_sim, 19);
        sViewsWithIds.put(R.id.send, 20);
        sViewsWithIds.put(R.id.attach_stub, 21);
    }

    // views
    @NonNull
    public final FrameLayout rootFrame;
    // dirty flag
    public long dirtyFlags = -1;
    /* flag mapping
        flag 0 (0x1L): contentBinding
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    public ConversationBinding(@NonNull View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // 22 bindings
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent,
                root, 22, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 0 is the outer ElasticDragDismissFrameLayout and slot 1 is the root frame. Slot 21
     * holds the ViewStub, which is wrapped in a ViewStubProxy so that the layout it inflates later
     * can still be bound.
     */
    private ConversationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (AppBarLayout) bindings[4],
                new androidx.databinding.ViewStubProxy((ViewStub) bindings[21]),
                (LinearLayout) bindings[3],
                (ImageKeyboardEditText) bindings[18],
                (CardView) bindings[7],
                (ImageView) bindings[20],
                (LinearLayout) bindings[14],
                (ProgressBar) bindings[8],
                (AvatarToolbarBinding) bindings[2]);

        // views that are only looked up by id
        ImageButton attachButton = (ImageButton) bindings[16];
        LinearLayout attachedImageHolder = (LinearLayout) bindings[10];
        HorizontalScrollView attachedImageScroller = (HorizontalScrollView) bindings[9];
        ImageButton closeSmartReplies = (ImageButton) bindings[12];
        FastScrollRecyclerView messageList = (FastScrollRecyclerView) bindings[6];
        MaterialSearchView searchView = (MaterialSearchView) bindings[5];
        TextView selectSim = (TextView) bindings[19];
        LinearLayout smartReplyContainer = (LinearLayout) bindings[11];
        LinearLayout smartReplySuggestionsContainer = (LinearLayout) bindings[13];
        TextView textCounter = (TextView) bindings[17];
        ImageButton viewScheduledMessages = (ImageButton) bindings[15];

        // Linking the proxy to this binding lets the stub's layout join this binding's passes once
        // it is inflated.
        this.mboundView21.setContainingBinding(this);

        // The layout tags used to find these views are cleared once the views are mapped.
        ElasticDragDismissFrameLayout elasticDragDismissFrameLayout = (ElasticDragDismissFrameLayout) bindings[0];
        elasticDragDismissFrameLayout.setTag(null);
        this.rootFrame = (FrameLayout) bindings[1];

        this.rootFrame.setTag(null);
        // Registering the toolbar as a contained binding routes its changes into onFieldChange as
        // local field 0.
        androidx.databinding.ViewDataBinding toolbar = this.contentBinding;
        if (toolbar != null) {
            setContainedBinding(toolbar);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the included toolbar also counts, because this binding's pass is
        // what runs the toolbar's pass.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContentBinding((AvatarToolbarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {

        synchronized (this) {

            this.dirtyFlags = 0;
        }

        // executeBindingsOn runs the toolbar's own pass as part of this one.
        executeBindingsOn(this.contentBinding);

        // The stub's binding is null until the stub is inflated, so before that point this step is
        // skipped.
        androidx.databinding.ViewDataBinding stubBinding = this.mboundView21.getBinding();
        if (stubBinding != null) {
            stubBinding.executePendingBindings();
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Invalidating the toolbar as well makes the next pass rebind the whole screen, not just
        // this level.
        contentBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Only field id 0, which ViewDataBinding uses for a change to the whole observed object, sets
     * bit 0x1. Any other id returns false and asks for no rebind.
     */
    private boolean onChangeContentBinding(AvatarToolbarBinding toolbar, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is refused.
        return false;
    }
}
