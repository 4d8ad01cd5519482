/*
 * Drives a bottom-sheet menu for one recent call from a RecentCallMenuViewModel. It shows or hides
 * rows depending on whether the number is a top spammer, has no contact or is a group, and labels
 * the whitelist and blacklist rows by their current state. Four LiveData values (whitelisted,
 * toggling, processing, blacklisted) are registered in slots 0 to 3; their change callbacks and
 * setState each set a dirty bit and request a rebind. executeBindings takes and clears the bits
 * under the lock, recomputes only the affected values, then applies them. onItemClicked turns
 * source ids 1 to 3 into jobs on the view model's scope.
 */
package app.databinding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.privatia.shield.R;
import com.privatia.shield.blocked.ui.AddToContactsCoroutine;
import com.privatia.shield.blocked.ui.RecentCallMenuViewModel;
import com.privatia.shield.blocked.ui.UpdateBlacklistJob;
import com.privatia.shield.blocked.ui.UpdateWhitelistJob;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import kotlinx.coroutines.CoroutineDispatcher;
import async.Launcher;
import androidx.appcompat.content.res.AppCompatResources;

public final class RecentCallBottomSheetBinding extends BlockedUiBinding implements ClickListener.ClickHandler {

    /**
     * Maps the lookup button's id to slot 9; the remaining slots are located through the layout's
     * binding tags.
     */
    public static final SparseIntArray VIEW_INDEXES = new SparseIntArray();
    /**
     * Bit layout: 0x1 to 0x8 are the four LiveData slots, 0x40 is a new state and 0x80 is a full
     * invalidation. The larger bits are set inside executeBindings to record which conditional
     * branch was taken.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final View mboundView1;
    @NonNull
    public final View mboundView4;
    @NonNull
    public final View mboundView6;
    @NonNull
    public final View mboundView7;
    /**
     * The three listeners are built in the constructor with ids matching onItemClicked's cases
     * (whitelist 2, blacklist 3, lookup 1) and are attached only on a full rebind.
     */
    public final ClickListener whitelistClickHandler;
    public final ClickListener blacklistClickHandler;
    public final ClickListener lookupClickHandler;

    static {
        VIEW_INDEXES.put(R.id.RecentCallBottomSheet_lookup_btn, 9);
    }

    public RecentCallBottomSheetBinding(@NonNull View view, androidx.databinding.DataBindingComponent component) {
        this(view, component, androidx.databinding.ViewDataBinding.mapBindings(component, view, 10, null, VIEW_INDEXES));
    }

    private RecentCallBottomSheetBinding(View view, androidx.databinding.DataBindingComponent component, Object[] bindings) {
        // Five text views go to the parent constructor, including slot 9, which is found by id;
        // slots 1, 4, 6 and 7 stay here as plain views.
        super(component, view, (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[8]);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.countView.setTag(null);
        this.footerView.setTag(null);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (View) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(view);
        // listeners
        whitelistClickHandler = new ClickListener(this, 2);
        blacklistClickHandler = new ClickListener(this, 3);
        lookupClickHandler = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setState(RecentCallMenuViewModel State) {
        // 0x40 marks every state-derived value dirty, and id 39 notifies observers of the state
        // variable.
        mState = State;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * Handles slot 1, the isToggling LiveData. Field id 0 means its value changed, and bit 0x2
     * makes the next rebind re-read it for the lookup row's enabled state.
     */
    public final boolean onBlockedFlagChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, the isProcessing LiveData. Bit 0x4 makes the next rebind re-read it for the
     * enabled state of the whitelist and blacklist rows.
     */
    public final boolean onContactFlagChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        RecentCallMenuViewModel state = mState;
        String countViewText;
        Drawable countViewDrawable;
        boolean lookupEnabled;
        int noContactId;
        int topSpammerVisibility;
        int regularVisibility;
        int noContactVisibility;
        boolean processingEnabled;
        String titleViewText;
        Drawable titleViewDrawable;
        // 0xcf joins every input bit (0x1 to 0x8, 0x40 and 0x80). When none is set, every apply
        // step below is skipped as well, because each of their masks is a subset of it.
        if ((0xcfL & dirtyFlags) != 0L) {
            long whitelistDirty = dirtyFlags & 0xc1L;
            if (whitelistDirty != 0L) {
                androidx.lifecycle.LiveData stateIsWhitelisted;
                if (state != null) {
                    stateIsWhitelisted = state.isWhitelisted;
                } else {
                    stateIsWhitelisted = null;
                }
                // Moves slot 0's observer to the current state's LiveData, or drops it when the
                // state is null, so later changes arrive through onFieldChange with local id 0.
                updateLiveDataRegistration(0, stateIsWhitelisted);
                // safeUnbox turns null into false, so a missing state or an unset value shows the
                // add-to-whitelist label and icon.
                boolean isWhitelisted = androidx.databinding.ViewDataBinding.safeUnbox(
                        stateIsWhitelisted != null ? (Boolean) stateIsWhitelisted.getValue() : null);
                if (whitelistDirty != 0L) {
                    // record which branch of the conditional expressions was taken
                    dirtyFlags |= isWhitelisted ? 655360L : 327680L;
                }
                countViewText = countView.getResources()
                        .getString(isWhitelisted ? R.string.remove_from_white_list
                        : R.string.add_to_white_list);
                countViewDrawable = AppCompatResources.getDrawable(countView.getContext(),
                        isWhitelisted ? R.drawable.ic_remove_from_whitelist
                        : R.drawable.ic_menu_whitelist);
            } else {
                countViewText = null;
                countViewDrawable = null;
            }
            if ((dirtyFlags & 0xc2L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> stateIsToggling;
                if (state != null) {
                    stateIsToggling = state.isToggling;
                } else {
                    stateIsToggling = null;
                }
                updateLiveDataRegistration(1, stateIsToggling);
                // A null value counts as false, so the lookup row stays disabled until isToggling
                // holds true.
                lookupEnabled = androidx.databinding.ViewDataBinding.safeUnbox(stateIsToggling != null ? stateIsToggling.getValue() : null);
            } else {
                lookupEnabled = false;
            }
            long stateDirty = dirtyFlags & 0xc0L;
            if (stateDirty != 0L) {
                long stateContactId;
                boolean stateIsTopSpammer;
                if (state != null) {
                    stateContactId = state.contactId;
                    stateIsTopSpammer = state.isTopSpammer;
                } else {
                    stateContactId = 0L;
                    stateIsTopSpammer = false;
                }
                if (stateDirty != 0L) {
                    // These are branch-record bits: 8704 is 0x2200 and 4352 is 0x1100, and neither
                    // includes the 0x800 bit tested later.
                    dirtyFlags |= stateIsTopSpammer ? 8704L : 4352L;
                }
                // A contact id of zero or below counts as no contact. For example, 0 gives
                // noContactId 1 and shows mboundView1, while 42 gives 0 and hides it.
                if (stateContactId <= 0L) {
                    noContactId = 1;
                } else {
                    noContactId = 0;
                }
                // Top spammers show countView and mboundView4 and hide the regular rows; every
                // other number gets the reverse.
                if (stateIsTopSpammer) {
                    topSpammerVisibility = View.VISIBLE;
                } else {
                    topSpammerVisibility = View.GONE;
                }
                if (stateIsTopSpammer) {
                    regularVisibility = View.GONE;
                } else {
                    regularVisibility = View.VISIBLE;
                }
                if ((dirtyFlags & 0xc0L) != 0L) {
                    // 8390656 is 0x800800, so the no-contact branch sets bit 0x800, which enables
                    // the group check below. 4195328 is 0x400400 and leaves that bit clear.
                    dirtyFlags |= noContactId != 0 ? 8390656L : 4195328L;
                }
                if (noContactId == 0) {
                    noContactVisibility = View.GONE;
                } else {
                    noContactVisibility = View.VISIBLE;
                }
            } else {
                // These placeholders are never shown, because their setters are guarded by 0xc0,
                // which is clear on this path.
                regularVisibility = 0;
                noContactId = 0;
                topSpammerVisibility = 0;
                noContactVisibility = 0;
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> stateIsProcessing;
                if (state != null) {
                    stateIsProcessing = state.isProcessing;
                } else {
                    stateIsProcessing = null;
                }
                updateLiveDataRegistration(2, stateIsProcessing);
                processingEnabled = androidx.databinding.ViewDataBinding.safeUnbox(stateIsProcessing != null ? stateIsProcessing.getValue() : null);
            } else {
                processingEnabled = false;
            }
            long blacklistDirty = dirtyFlags & 0xc8L;
            if (blacklistDirty != 0L) {
                androidx.lifecycle.LiveData stateIsBlacklisted;
                if (state != null) {
                    stateIsBlacklisted = state.isBlacklisted;
                } else {
                    stateIsBlacklisted = null;
                }
                // Slot 3 observes isBlacklisted; its changes set 0x8 through onFieldChange.
                updateLiveDataRegistration(3, stateIsBlacklisted);
                boolean isBlacklisted = androidx.databinding.ViewDataBinding.safeUnbox(
                        stateIsBlacklisted != null ? (Boolean) stateIsBlacklisted.getValue() : null);
                if (blacklistDirty != 0L) {
                    dirtyFlags |= isBlacklisted ? 35651584L : 17825792L;
                }
                titleViewDrawable = AppCompatResources.getDrawable(titleView.getContext(),
                        isBlacklisted ? R.drawable.ic_remove_from_blocked
                        : R.drawable.ic_add_to_blacklist);
                Resources resources;
                int textId;
                // Blacklisted numbers get the remove label and all others get the add label; null
                // reads as not blacklisted.
                if (isBlacklisted) {
                    resources = titleView.getResources();
                    textId = R.string.RecentCallBottomSheet_remove_from_blacklist;
                } else {
                    resources = titleView.getResources();
                    textId = R.string.RecentCallBottomSheet_add_to_blacklist;
                }
                titleViewText = resources.getString(textId);
            } else {
                titleViewDrawable = null;
                titleViewText = null;
            }
        } else {
            titleViewDrawable = null;
            titleViewText = null;
            countViewText = null;
            countViewDrawable = null;
            lookupEnabled = false;
            processingEnabled = false;
            regularVisibility = 0;
            noContactId = 0;
            topSpammerVisibility = 0;
            noContactVisibility = 0;
        }
        boolean buttonsVisibility;
        // Bit 0x800 is set only when state bits were dirty and the number has no contact; the
        // lookup row then depends on whether the call is a group. A null state counts as not a
        // group.
        if ((dirtyFlags & 0x800L) != 0L) {
            buttonsVisibility = !(state != null ? state.isGroup : false);
        } else {
            buttonsVisibility = false;
        }
        long visibilityDirty = dirtyFlags & 0xc0L;
        int lookupVisibility;
        if (visibilityDirty != 0L) {
            // Worked case: contact id 0 with isGroup false sets 0x800, makes buttonsVisibility
            // true and shows the lookup row. Any positive contact id, or a group call, gives GONE
            // instead.
            if (noContactId == 0) {
                buttonsVisibility = false;
            }
            if (visibilityDirty != 0L) {
                // Branch-record bits 0x8000 and 0x4000; nothing later in this method reads them.
                dirtyFlags |= buttonsVisibility ? 32768L : 16384L;
            }
            lookupVisibility = buttonsVisibility ? View.VISIBLE : View.GONE;
        } else {
            lookupVisibility = 0;
        }
        // Each view property is written only when one of its input bits was dirty, so a change in
        // one LiveData does not reset unrelated rows.
        if ((0xc8L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.titleView, titleViewDrawable);
            TextViewBindingAdapter.setText(this.titleView, titleViewText);
        }
        // titleView carries the blacklist action and countView the whitelist action, so
        // isProcessing enables or disables both together.
        if ((0xc4L & dirtyFlags) != 0L) {
            this.titleView.setEnabled(processingEnabled);
            this.countView.setEnabled(processingEnabled);
        }
        // Only invalidateAll sets 0x80, so the listeners are attached on the first bind and after
        // each full invalidation.
        if ((0x80L & dirtyFlags) != 0L) {
            this.titleView.setOnClickListener(blacklistClickHandler);
            this.subtitleView.setOnClickListener(lookupClickHandler);
            this.countView.setOnClickListener(whitelistClickHandler);
        }
        if ((dirtyFlags & 0xc0L) != 0L) {
            this.titleView.setVisibility(regularVisibility);
            this.subtitleView.setVisibility(lookupVisibility);
            this.countView.setVisibility(topSpammerVisibility);
            this.footerView.setVisibility(regularVisibility);
            this.mboundView1.setVisibility(noContactVisibility);
            this.mboundView4.setVisibility(topSpammerVisibility);
            this.mboundView6.setVisibility(regularVisibility);
            this.mboundView7.setVisibility(regularVisibility);
        }
        if ((0xc2L & dirtyFlags) != 0L) {
            this.subtitleView.setEnabled(lookupEnabled);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.countView, countViewDrawable);
            TextViewBindingAdapter.setText(this.countView, countViewText);
        }
    }

    /**
     * Handles slot 0, the isWhitelisted LiveData. Bit 0x1 makes the next rebind reload the
     * whitelist row's label and icon.
     */
    public final boolean onWhitelistFlagChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemClicked(int sourceId) {
        // An id other than 1, 2 or 3 does nothing, and so does any click while no state is set.
        switch (sourceId) {
            case 1: {
                RecentCallMenuViewModel state = mState;
                // isToggling goes false before the number check, so it drops even when there is no
                // number to add. Once onFieldChange sees that, the next rebind disables the lookup
                // row.
                if (state != null) {
                    state.isToggling.setValue(Boolean.FALSE);
                    String stateCallLogNumber = state.callLogNumber;
                    if (stateCallLogNumber != null) {
                        CoroutineDispatcher stateDispatchersProviderIo = state.dispatchersProvider.io();
                        // AddToContactsCoroutine runs for this number in the state's scope on its
                        // IO dispatcher.
                        AddToContactsCoroutine job = new AddToContactsCoroutine(state, stateCallLogNumber, null);
                        Launcher.launch(state.scope, stateDispatchersProviderIo, null, job, 2);
                    }
                }
                break;
            }
            case 2: {
                RecentCallMenuViewModel state = mState;
                if (state != null) {
                    String stateCallLogNumber = state.callLogNumber;
                    if (stateCallLogNumber != null) {
                        androidx.lifecycle.MutableLiveData<Boolean> isProcessing = state.isProcessing;
                        // Setting isProcessing false reaches onFieldChange through slot 2, which
                        // disables both the whitelist and blacklist rows on the next rebind.
                        Boolean falseValue = Boolean.FALSE;
                        isProcessing.setValue(falseValue);
                        Boolean stateIsWhitelistedGetValue = state.isWhitelisted.getValue();
                        // The job receives the opposite of the current flag, with null read as
                        // false: unset or false gives true, and true gives false.
                        boolean isWhitelisted = !(stateIsWhitelistedGetValue != null ? stateIsWhitelistedGetValue : falseValue);
                        UpdateWhitelistJob job = new UpdateWhitelistJob(state, stateCallLogNumber, isWhitelisted, null);
                        Launcher.launch(state.scope, null, null, job, 3);
                    }
                }
                break;
            }
            case 3: {
                RecentCallMenuViewModel state = mState;
                if (state != null) {
                    String stateCallLogNumber = state.callLogNumber;
                    if (stateCallLogNumber != null) {
                        androidx.lifecycle.MutableLiveData<Boolean> isProcessing = state.isProcessing;
                        Boolean falseValue = Boolean.FALSE;
                        isProcessing.setValue(falseValue);
                        Boolean stateIsBlacklistedGetValue = state.isBlacklisted.getValue();
                        // Uses the same inversion as the whitelist case: a null or false
                        // isBlacklisted value hands true to UpdateBlacklistJob.
                        boolean isBlacklisted = !(stateIsBlacklistedGetValue != null ? stateIsBlacklistedGetValue : falseValue);
                        UpdateBlacklistJob job = new UpdateBlacklistJob(state, stateCallLogNumber, isBlacklisted, null);
                        Launcher.launch(state.scope, null, null, job, 3);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with 0x80, which every apply mask in executeBindings
            // includes, so the whole sheet is rebound.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration order in executeBindings: 0 is whitelisted, 1
        // toggling, 2 processing and 3 blacklisted. Field id 0 means the LiveData's value changed.
        switch (localFieldId) {
            case 0:
                return onWhitelistFlagChanged(fieldId);
            case 1:
                return onBlockedFlagChanged(fieldId);
            case 2:
                return onContactFlagChanged(fieldId);
            case 3: {
                boolean changed = true;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x8L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 39 is the runtime's id for the state variable; every other id returns false.
        if (39 == variableId) {
            setState((RecentCallMenuViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
