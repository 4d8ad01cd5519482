/*
 * Binds a settings screen with four switches and save and reset buttons; each switch is two-way
 * bound to a MutableLiveData<Boolean> on FilteringSettingsViewModel. Setting the view model, or a
 * change in any of its four LiveData values, sets a dirty bit and requests a rebind.
 * executeBindings then re-reads only the affected values, re-registers the LiveData observers and
 * updates the matching switches. Toggling a switch runs an inverse listener that writes the new
 * state back into its LiveData. Save builds a FilteringSettings from the current values and reset
 * builds one from fixed values; both store it through the view model's repository and set a
 * Dismiss event.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.callback.ClickListener;
import app.fragments.FilteringSettingsViewModel;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import stml.shield.stmlsmscommon.domain.model.FilteringSettings;

public final class FilteringSettingsFragmentBindingImpl extends SettingsBinding implements ClickListener.ClickHandler {

    /**
     * These views have ids but no binding expressions; mapBindings places them at array slots 7
     * and 8.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.FragmentOnboardingFilteringSettingsAction_container, 7);
        sViewsWithIds.put(R.id.OnboardingFilteringSettingsActionFragment_top_title, 8);
    }

    public final ClickListener resetClickCallback;
    public final ClickListener saveClickCallback;
    /**
     * Runs when switchOne is toggled and copies its checked state into getBlockForeignNumbers; a
     * null view model or LiveData drops the change. The LiveData update then comes back through
     * onFieldChange, which marks the switch for a rebind.
     */
    public final androidx.databinding.InverseBindingListener switchOneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean isChecked = switchOne.isChecked();
            
            FilteringSettingsViewModel filteringViewModel = viewModel;
            
            if (filteringViewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> filteringViewModelBlockForeignNumbers = filteringViewModel.getBlockForeignNumbers();
                
                if (filteringViewModelBlockForeignNumbers != null) {
                    filteringViewModelBlockForeignNumbers.setValue(isChecked);
                }
            }
        }
    };
    /**
     * Same write-back path as switchOneListener, from switchTwo into getBlockHiddenNumbers.
     */
    public final androidx.databinding.InverseBindingListener switchTwoListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean isChecked = switchTwo.isChecked();
            
            FilteringSettingsViewModel filteringViewModel = viewModel;
            
            if (filteringViewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> filteringViewModelBlockHiddenNumbers = filteringViewModel.getBlockHiddenNumbers();
                
                if (filteringViewModelBlockHiddenNumbers != null) {
                    filteringViewModelBlockHiddenNumbers.setValue(isChecked);
                }
            }
        }
    };
    /**
     * Same write-back path, from switchThree into getBlockNotInPhoneBook.
     */
    public final androidx.databinding.InverseBindingListener switchThreeListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean isChecked = switchThree.isChecked();
            
            FilteringSettingsViewModel filteringViewModel = viewModel;
            
            if (filteringViewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> filteringViewModelBlockNotInPhoneBook = filteringViewModel.getBlockNotInPhoneBook();
                
                if (filteringViewModelBlockNotInPhoneBook != null) {
                    filteringViewModelBlockNotInPhoneBook.setValue(isChecked);
                }
            }
        }
    };
    /**
     * Same write-back path, from switchFour into getBlockTopSpammers.
     */
    public final androidx.databinding.InverseBindingListener switchFourListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            boolean isChecked = switchFour.isChecked();
            
            FilteringSettingsViewModel filteringViewModel = viewModel;
            
            if (filteringViewModel != null) {
                androidx.lifecycle.MutableLiveData<Boolean> filteringViewModelBlockTopSpammers = filteringViewModel.getBlockTopSpammers();
                
                if (filteringViewModelBlockTopSpammers != null) {
                    filteringViewModelBlockTopSpammers.setValue(isChecked);
                }
            }
        }
    };
    
    /**
     * Bits: 0x1 hidden numbers, 0x2 top spammers, 0x4 foreign numbers, 0x8 not-in-phone-book, 0x10
     * a new view model, 0x20 a full invalidate. They are touched only inside synchronized(this).
     */
    public long dirtyFlags = -1L;
    
    
    public FilteringSettingsFragmentBindingImpl(@NonNull View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // The array size 9 covers the seven bound views at slots 0 to 6 plus the two id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    
    
    private FilteringSettingsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is the save StmlButton, slot 6 the reset Button and slots 1 to 4 the four
        // switches; slot 0 is the root NestedScrollView.
        super(bindingComponent, root, (StmlButton) bindings[5], (Button) bindings[6], (com.google.android.material.switchmaterial.SwitchMaterial) bindings[3], (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2], (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4], (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1]);
        ConstraintLayout container = (ConstraintLayout) bindings[7];
        TextView topTitle = (TextView) bindings[8];
        
        saveButton.setTag(null);
        resetButton.setTag(null);
        switchOne.setTag(null);
        switchTwo.setTag(null);
        switchThree.setTag(null);
        switchFour.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        
        setRootTag(root);
        resetClickCallback = new ClickListener(this, 2);
        saveClickCallback = new ClickListener(this, 1);
        
        // The first pass runs with bit 0x20, which both binds every switch and installs all click
        // and inverse listeners.
        invalidateAll();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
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
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
        // hidden numbers, 1 top spammers, 2 foreign numbers, 3 not-in-phone-book. Only fieldId 0
        // marks a bit and returns true; anything else returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 : {
                androidx.lifecycle.MutableLiveData<?> blockHiddenNumbers = (androidx.lifecycle.MutableLiveData<?>) object;
                return onChangeSettingB(fieldId);
            }
            case 1 : {
                androidx.lifecycle.MutableLiveData<?> blockTopSpammers = (androidx.lifecycle.MutableLiveData<?>) object;
                return onChangeSettingC(fieldId);
            }
            case 2 : {
                androidx.lifecycle.MutableLiveData<?> blockForeignNumbers = (androidx.lifecycle.MutableLiveData<?>) object;
                return onChangeSettingD(fieldId);
            }
            case 3 : {
                androidx.lifecycle.MutableLiveData<?> blockNotInPhoneBook = (androidx.lifecycle.MutableLiveData<?>) object;
                // Slot 3 sets its bit inline rather than through a helper, under the same fieldId
                // 0 rule.
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    /**
     * Marks bit 0x1 for slot 0, the hidden-numbers LiveData.
     */
    public final boolean onChangeSettingB(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x2 for slot 1, top spammers.
     */
    public final boolean onChangeSettingC(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x4 for slot 2, foreign numbers.
     */
    public final boolean onChangeSettingD(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final void setViewModel(FilteringSettingsViewModel viewModel) {
        // Every LiveData mask in executeBindings includes 0x10, so all four branches run and move
        // their observers from the old view model's LiveData to the new one.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FilteringSettingsViewModel viewModel = this.viewModel;
        boolean blockHiddenNumbersChecked = false;
        boolean blockTopSpammersChecked = false;
        boolean blockForeignNumbersChecked = false;
        boolean blockNotInPhoneBookChecked = false;
        
        // 0x3f is the union of all six bits, and each inner mask pairs one value bit with 0x30.
        // For example, a top-spammers change leaves 0x2, which matches only 0x32, so only
        // switchFour is rebound.
        if ((dirtyFlags & 0x3fL) != 0) {
            
            
            if ((dirtyFlags & 0x31L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> blockHiddenNumbers = null;
                
                    if (viewModel != null) {
                        // read viewModel.getBlockHiddenNumbers()
                        blockHiddenNumbers = viewModel.getBlockHiddenNumbers();
                    }
                    // Re-registering slot 0 points the observer at the current LiveData; passing
                    // null drops the observation.
                    updateLiveDataRegistration(0, blockHiddenNumbers);
    
                    // read viewModel.getBlockHiddenNumbers().getValue()
                    blockHiddenNumbersChecked = androidx.databinding.ViewDataBinding.safeUnbox(blockHiddenNumbers != null ? blockHiddenNumbers.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> blockTopSpammers = null;
                
                    if (viewModel != null) {
                        // read viewModel.getBlockTopSpammers()
                        blockTopSpammers = viewModel.getBlockTopSpammers();
                    }
                    updateLiveDataRegistration(1, blockTopSpammers);
    
                    // read viewModel.getBlockTopSpammers().getValue()
                    blockTopSpammersChecked = androidx.databinding.ViewDataBinding.safeUnbox(blockTopSpammers != null ? blockTopSpammers.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> blockForeignNumbers = null;
                
                    if (viewModel != null) {
                        // read viewModel.getBlockForeignNumbers()
                        blockForeignNumbers = viewModel.getBlockForeignNumbers();
                    }
                    updateLiveDataRegistration(2, blockForeignNumbers);
    
                    // read viewModel.getBlockForeignNumbers().getValue()
                    blockForeignNumbersChecked = androidx.databinding.ViewDataBinding.safeUnbox(blockForeignNumbers != null ? blockForeignNumbers.getValue() : null);
            }
            if ((dirtyFlags & 0x38L) != 0) {
                androidx.lifecycle.MutableLiveData<Boolean> blockNotInPhoneBook = null;
                
                    if (viewModel != null) {
                        // read viewModel.getBlockNotInPhoneBook()
                        blockNotInPhoneBook = viewModel.getBlockNotInPhoneBook();
                    }
                    updateLiveDataRegistration(3, blockNotInPhoneBook);
    
                    // read viewModel.getBlockNotInPhoneBook().getValue()
                    blockNotInPhoneBookChecked = androidx.databinding.ViewDataBinding.safeUnbox(blockNotInPhoneBook != null ? blockNotInPhoneBook.getValue() : null);
            }
        }
        // Listeners are installed only on a full invalidate; click and inverse listeners read
        // this.viewModel when they fire, so a new view model needs no reinstall.
        if ((dirtyFlags & 0x20L) != 0) {
            this.saveButton.setOnClickListener(saveClickCallback);
            this.resetButton.setOnClickListener(resetClickCallback);
            // No plain OnCheckedChangeListener is passed, only the inverse listener that writes
            // the state back.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchOne, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchOneListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchTwo, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchTwoListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchThree, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchThreeListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchFour, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchFourListener);
        }
        // switchOne shows foreign numbers, switchTwo hidden numbers, switchThree not-in-phone-book
        // and switchFour top spammers, the same pairs the inverse listeners write to.
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchOne, blockForeignNumbersChecked);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchTwo, blockHiddenNumbersChecked);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchThree, blockNotInPhoneBookChecked);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchFour, blockTopSpammersChecked);
        }
    }
    @Override
    public final void onItemClicked(int sourceId) {
        switch(sourceId) {
            // Source id 2 is resetClickCallback on resetButton.
            case 2: {
                FilteringSettingsViewModel viewModel = this.viewModel;
    
                if (viewModel != null) {
                    // reset to the defaults and save them
                    FilteringSettings settings = new FilteringSettings(true, false, false, false);
                    viewModel.getFilteringSettingsRepository().save(settings);
                    // Both buttons end by setting the Dismiss event on the view model's events
                    // LiveData after the save.
                    viewModel.getEvents().setValue(FilteringSettingsViewModel.FilteringEvent.Dismiss.INSTANCE);
                }
                break;
            }
            // Source id 1 is saveClickCallback on saveButton.
            case 1: {
                FilteringSettingsViewModel viewModel = this.viewModel;
    
                if (viewModel != null) {
                    Boolean blockTopSpammers;
                    Boolean blockHiddenNumbers;
                    Boolean blockForeignNumbers;
                    Boolean blockNotInPhoneBook;
                    // A null value falls back to true for top spammers and false for the others,
                    // matching the reset values. For example, top spammers null, hidden true,
                    // foreign null and not-in-phone-book false give (true, true, false, false).
                    FilteringSettings settings = new FilteringSettings(((blockTopSpammers = viewModel.getBlockTopSpammers().getValue()) == null ? Boolean.TRUE
                            : blockTopSpammers).booleanValue(),
                            ((blockHiddenNumbers = viewModel.getBlockHiddenNumbers().getValue()) == null ? Boolean.FALSE : blockHiddenNumbers).booleanValue(),
                            ((blockForeignNumbers = viewModel.getBlockForeignNumbers().getValue()) == null ? Boolean.FALSE : blockForeignNumbers).booleanValue(),
                            ((blockNotInPhoneBook = viewModel.getBlockNotInPhoneBook().getValue()) == null ? Boolean.FALSE : blockNotInPhoneBook).booleanValue());
                    timber.log.Timber.d("Saving filtering settings from view model " + settings);
                    viewModel.getFilteringSettingsRepository().save(settings);
                    viewModel.getEvents().setValue(FilteringSettingsViewModel.FilteringEvent.Dismiss.INSTANCE);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 39, the id setViewModel reports through notifyPropertyChanged, is accepted; any
        // other returns false.
        if (39 == variableId) {
            setViewModel((FilteringSettingsViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
