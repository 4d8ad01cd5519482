/*
 * Binds an EditProfileBottomSheetViewModel to the edit-profile bottom sheet. It maps 27 layout
 * views, passes them to ContactFormBinding and keeps a long of dirty bits. Bits 0x1 to 0x40 stand
 * for seven LiveData values from the model, 0x80 for a new model and 0x100 for a full refresh.
 * setViewModel, invalidateAll and onFieldChange only set bits and request a rebind.
 * executeBindings later swaps the bits for zero, rereads and re-observes just the LiveData those
 * bits touch, and derives the title, chip states and group visibility. It then writes only the
 * views whose masks match. Clicks on saveButton and actionButton post Submit or Dismissed to the
 * model's events.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import app.callback.ClickListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.StmlChipGroup;
import com.privatia.shield.R;
import com.privatia.shield.contacts.ui.EditProfileBottomSheetViewModel;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlRadioButton;

/**
 * Binding for the edit-profile bottom sheet. Views come from a bindings array of 27 slots. executeBindings()
 * rebinds only the views whose dirty bits are set, and save and cancel clicks come back through
 * onClickCallback.
 */
public final class EditProfileBottomsheetBinding extends ContactFormBinding implements ClickListener.ClickHandler {
  /**
   * Maps view ids to slots 12 to 26 of the array that mapBindings fills. Slots 0 to 11, which the
   * constructor reads and then untags, are located by mapBindings through the layout's tags
   * instead.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.EditProfileBottomsheet_scroll_container, 12);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_container, 13);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_name, 14);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_phone_number, 15);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_phone_numbers_container, 16);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_email_label, 17);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_emails_container, 18);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_is_org_label, 19);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_is_org_label_2, 20);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_origin_group, 21);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_company_tbtn, 22);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_user_tbtn, 23);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_unknown_tbtn, 24);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_type_group, 25);
    sViewsWithIds.put(R.id.EditProfileBottomsheet_additional_info_label, 26);
  }

  // State
  public long mDirtyFlags = -1L;
  // View Listeners
  public final ClickListener mCallback2;
  /**
   * Ids 1 and 2 are the sourceIds that onItemClicked switches on. The 0x100 pass attaches
   * mCallback1 to saveButton and mCallback2 to actionButton.
   */
  public final ClickListener mCallback1;

  /**
   * mapBindings walks the view tree under root into a 27-slot array, where null means no included
   * layouts. The private constructor then casts the slots into place.
   */
  public EditProfileBottomsheetBinding(@NonNull final View root, final androidx.databinding.DataBindingComponent bindingComponent) {
    this(root, bindingComponent, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
  }

  private EditProfileBottomsheetBinding(final View root, final androidx.databinding.DataBindingComponent bindingComponent, final Object[] bindings) {
    // Each slot is cast to the type ContactFormBinding expects at that argument position. A layout
    // whose view at a slot has another type fails here with ClassCastException. The array index,
    // not the argument position, decides which view lands in which field; for example, slot 9
    // becomes the first argument.
    super(bindingComponent, root, (EditText) bindings[9], (Button) bindings[1], (StmlRadioButton) bindings[22],
        (LinearLayoutCompat) bindings[18], (EditText) bindings[3], (EditText) bindings[4], (Group) bindings[10],
        (Chip) bindings[8], (LinearLayoutCompat) bindings[16], (Chip) bindings[5], (StmlButton) bindings[11],
        (Chip) bindings[7], (NestedScrollView) bindings[12], (Chip) bindings[6], (TextView) bindings[2],
        (StmlChipGroup) bindings[25], (StmlRadioButton) bindings[24], (StmlRadioButton) bindings[23]);
    // mapBindings found these views by their tags; setting the tags to null leaves each view's tag
    // free for other code.
    this.nameInput.setTag(null);
    this.saveButton.setTag(null);
    this.phoneInput.setTag(null);
    this.noteInput.setTag(null);
    this.detailsGroup.setTag(null);
    this.tagChip.setTag(null);
    this.filterChip.setTag(null);
    this.actionButton.setTag(null);
    this.extraChip.setTag(null);
    this.moreChip.setTag(null);
    this.emptyText.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    // Stores this binding on root so DataBindingUtil.getBinding(root) can return it later.
    setRootTag(root);
    // listeners
    mCallback2 = new ClickListener(this, 2);
    mCallback1 = new ClickListener(this, 1);
    // Runs last, after both callbacks exist, because the 0x100 bit it sets makes the next executeBindings()
    // attach mCallback1 and mCallback2.
    invalidateAll();
  }

  /**
   * Replaces the initial -1 with 0x100 rather than adding to it. 0x100 is in every mask tested in
   * executeBindings(), so the next pass refreshes every view and attaches the listeners.
   */
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x100L;
    }
    // Schedules executeBindings instead of running it now, so several invalidations in a row are
    // served by one pass.
    requestRebind();
  }

  /**
   * True while any dirty bit is still waiting for executeBindings() to consume it.
   */
  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the same lock the writers use, so a bit set just before this call is not
        // missed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

    /**
     * A new model sets 0x80, which is in every mask except the listener one, so all values are
     * reread from it. With null, executeBindings() reads every value as null and shows the save-contact title.
     */
    @Override
    public final void setViewModel(final EditProfileBottomSheetViewModel ViewModel) {
        // mViewModel belongs to ContactFormBinding. Assigning it alone changes nothing on screen
        // until the 0x80 bit is set and the requested rebind runs.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // 39 is the only variable id setVariable accepts; notifyPropertyChanged reports the change
        // under that id to property callbacks registered on this binding.
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * Called with the slot number that executeBindings() passed to C0. Slots 0 to 6 set bit 1 << slot, so slot 6
     * sets 0x40. Only fieldId 0 counts as a change; other fieldIds and unknown slots return false
     * and leave the flags alone.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only case 6 uses this; the other slots return their helper's result directly.
        boolean changed = false;
        // Slots match the updateLiveDataRegistration calls in executeBindings: 0 isSales, 1
        // getLastNameSource, 2 getAdditionalInfo, 3 isOther, 4 isScam, 5 isSurvey, 6
        // getDisplayNameSource.
        switch (localFieldId) {
            case 0 : {
                final androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onChangeFieldBit1(fieldId);
            }
            case 1 : {
                final androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onChangeFieldBit2(fieldId);
            }
            case 2 : {
                final androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onChangeFieldBit4(fieldId);
            }
            case 3 : {
                final androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onChangeFieldBit8(fieldId);
            }
            case 4 : {
                final androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onChangeFieldBit16(fieldId);
            }
            case 5 : {
                final androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onChangeFieldBit32(fieldId);
            }
            case 6 : {
                final androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                // 0x40 lies only in mask 0x1c0, so a display-name change rewrites phoneInput and
                // nothing else.
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x40L;
                        changed = true;
                    }
                }
                return changed;
            }
            default :
                return false;
        }
    }
    /**
     * Sets its bit under the same lock executeBindings() uses, so a change made after executeBindings() has cleared the flags
     * survives for the next pass.
     */
    public final boolean onChangeFieldBit1(int fieldId) {
        // Slot 0 is isSales. 0x1 falls in masks 0x181 and 0x1b9, so filterChip and the group
        // visibility are refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, getLastNameSource: 0x2 is only in mask 0x182, which rewrites noteInput.
     */
    public final boolean onChangeFieldBit2(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Slot 2, getAdditionalInfo: 0x4 is only in mask 0x184, which rewrites nameInput.
     */
    public final boolean onChangeFieldBit4(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Slot 3, isOther: 0x8 is in 0x188 for tagChip and in 0x1b9 for the group visibility.
     */
    public final boolean onChangeFieldBit8(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Slot 4, isScam: 0x10 is in 0x190 for extraChip and in 0x1b9 for the group visibility.
     */
    public final boolean onChangeFieldBit16(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Slot 5, isSurvey: 0x20 is in 0x1a0 for moreChip and in 0x1b9, which starts the chain that
     * decides the group visibility.
     */
    public final boolean onChangeFieldBit32(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Values that are not reread keep their null or false defaults. This does no harm because each
     * view write at the end uses the same mask as the read that feeds it, so a view is only
     * written in a pass that computed its value.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Read once into a local, so the whole pass works from one model even if setViewModel runs
        // meanwhile.
        final EditProfileBottomSheetViewModel viewModel = mViewModel;
        Boolean firstCheckedValue;
        String thirdInputText;
        androidx.lifecycle.LiveData fourthCheckedData;
        Boolean fourthCheckedValue;
        androidx.lifecycle.LiveData thirdCheckedData;
        Boolean thirdCheckedValue;
        String title;
        boolean secondChecked;
        String firstInputText;
        androidx.lifecycle.LiveData firstCheckedData;
        String secondInputText;
        boolean firstChecked;
        boolean thirdChecked;
        boolean fourthChecked;
        // 0x1ff spans every bit the setters and onChangeFieldBit* can set. The else branch
        // therefore runs only when nothing is pending, and it leaves every later mask test false.
        if ((0x1ffL & dirtyFlags) != 0L) {
            // Each block tests its own bit plus 0x180, so a new model or a full refresh rereads
            // every value; 0x181 covers isSales.
            if ((dirtyFlags & 0x181L) != 0L) {
                if (viewModel != null) {
                    firstCheckedData = viewModel.isSales();
                } else {
                    firstCheckedData = null;
                }
                // Registering at slot 0 replaces any observer left on an earlier LiveData in that
                // slot, and passing null drops it. Changes to the new LiveData come back through
                // onFieldChange(0, ...). LiveData is only observed once a lifecycle owner is set
                // on the binding.
                updateLiveDataRegistration(0, firstCheckedData);
                if (firstCheckedData != null) {
                    firstCheckedValue = (Boolean) firstCheckedData.getValue();
                } else {
                    firstCheckedValue = null;
                }
                // safeUnbox turns a null Boolean, as with no model or an unset LiveData, into
                // false.
                firstChecked = androidx.databinding.ViewDataBinding.safeUnbox(firstCheckedValue);
            } else {
                firstChecked = false;
                firstCheckedData = null;
                firstCheckedValue = null;
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                androidx.lifecycle.LiveData liveData;
                if (viewModel != null) {
                    liveData = viewModel.getLastNameSource();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(1, liveData);
                if (liveData != null) {
                    secondInputText = (String) liveData.getValue();
                } else {
                    secondInputText = null;
                }
            } else {
                secondInputText = null;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                androidx.lifecycle.LiveData liveData;
                if (viewModel != null) {
                    liveData = viewModel.getAdditionalInfo();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(2, liveData);
                if (liveData != null) {
                    thirdInputText = (String) liveData.getValue();
                } else {
                    thirdInputText = null;
                }
            } else {
                thirdInputText = null;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                if (viewModel != null) {
                    fourthCheckedData = viewModel.isOther();
                } else {
                    fourthCheckedData = null;
                }
                updateLiveDataRegistration(3, fourthCheckedData);
                if (fourthCheckedData != null) {
                    fourthCheckedValue = (Boolean) fourthCheckedData.getValue();
                } else {
                    fourthCheckedValue = null;
                }
                fourthChecked = androidx.databinding.ViewDataBinding.safeUnbox(fourthCheckedValue);
            } else {
                fourthCheckedData = null;
                fourthCheckedValue = null;
                fourthChecked = false;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                if (viewModel != null) {
                    thirdCheckedData = viewModel.isScam();
                } else {
                    thirdCheckedData = null;
                }
                updateLiveDataRegistration(4, thirdCheckedData);
                if (thirdCheckedData != null) {
                    thirdCheckedValue = (Boolean) thirdCheckedData.getValue();
                } else {
                    thirdCheckedValue = null;
                }
                thirdChecked = androidx.databinding.ViewDataBinding.safeUnbox(thirdCheckedValue);
            } else {
                thirdCheckedData = null;
                thirdCheckedValue = null;
                thirdChecked = false;
            }
            long titleFlags = dirtyFlags & 0x180L;
            if (titleFlags != 0L) {
                // An existing contact gets the edit title, a new one the save-contact title
                boolean existingContact;
                // A null model counts as contact id 0 and so gets the save-contact title; an id of
                // 42 would give the edit title.
                if ((viewModel != null ? viewModel.getContactId() : 0L) > 0L) {
                    existingContact = true;
                } else {
                    existingContact = false;
                }
                if (titleFlags != 0L) {
                    dirtyFlags |= existingContact ? 16384L : 8192L;
                }
                Resources resources;
                int titleRes;
                if (existingContact) {
                    resources = emptyText.getResources();
                    titleRes = R.string.EditProfileBottomsheet_title;
                } else {
                    resources = emptyText.getResources();
                    titleRes = R.string.EditProfileBottomsheet_title_save_contact;
                }
                title = resources.getString(titleRes);
            } else {
                title = null;
            }
            // isSurvey is read when any bit feeding the group visibility (0x1, 0x8, 0x10, 0x20) or
            // 0x180 is set, not just its own 0x20, because it is the first term of the visibility
            // chain.
            long secondCheckedFlags = dirtyFlags & 0x1b9L;
            if (secondCheckedFlags != 0L) {
                androidx.lifecycle.LiveData liveData;
                if (viewModel != null) {
                    liveData = viewModel.isSurvey();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(5, liveData);
                secondChecked = androidx.databinding.ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (secondCheckedFlags != 0L) {
                    // 512 (0x200) marks the survey chip as off, so isSales must be consulted next;
                    // 1024 marks it as on, and the chain can stop there.
                    dirtyFlags |= secondChecked ? 1024L : 512L;
                }
            } else {
                secondChecked = false;
            }
            if ((dirtyFlags & 0x1c0L) != 0L) {
                androidx.lifecycle.LiveData liveData;
                if (viewModel != null) {
                    liveData = viewModel.getDisplayNameSource();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(6, liveData);
                if (liveData != null) {
                    firstInputText = (String) liveData.getValue();
                } else {
                    firstInputText = null;
                }
            } else {
                firstInputText = null;
            }
        } else {
            secondInputText = null;
            secondChecked = false;
            thirdInputText = null;
            fourthCheckedData = null;
            firstCheckedData = null;
            title = null;
            firstInputText = null;
            thirdCheckedData = null;
            thirdCheckedValue = null;
            firstCheckedValue = null;
            firstChecked = false;
            fourthCheckedValue = null;
            fourthChecked = false;
            thirdChecked = false;
        }
        // Second term of the chain: isSales is fetched and registered here only when isSurvey was
        // false. For example, with dirty 0x20 and survey false, firstCheckedData is still null
        // from the else branch, so it is fetched now. If there is no model, the value read earlier
        // is used.
        if ((dirtyFlags & 0x200L) != 0L) {
            if (viewModel != null) {
                firstCheckedData = viewModel.isSales();
            }
            updateLiveDataRegistration(0, firstCheckedData);
            firstChecked = androidx.databinding.ViewDataBinding.safeUnbox(firstCheckedData != null ? (Boolean) firstCheckedData.getValue() : firstCheckedValue);
        }
        long visibilityFlags = dirtyFlags & 0x1b9L;
        boolean secondOrFirstChecked;
        if (visibilityFlags != 0L) {
            if (secondChecked) {
                secondOrFirstChecked = true;
            } else {
                secondOrFirstChecked = firstChecked;
            }
            if (visibilityFlags != 0L) {
                if (secondOrFirstChecked) {
                    // 0x800 means neither survey nor sales is checked, so isScam is needed next.
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        } else {
            secondOrFirstChecked = false;
        }
        // Third term, same pattern as the isSales read: isScam is fetched and registered only when
        // 0x800 says the first two terms were false.
        if ((dirtyFlags & 0x800L) != 0L) {
            if (viewModel != null) {
                thirdCheckedData = viewModel.isScam();
            }
            updateLiveDataRegistration(4, thirdCheckedData);
            thirdChecked = androidx.databinding.ViewDataBinding.safeUnbox(thirdCheckedData != null ? (Boolean) thirdCheckedData.getValue() : thirdCheckedValue);
        }
        long thirdVisibilityFlags = dirtyFlags & 0x1b9L;
        boolean anyOfThreeChecked;
        if (thirdVisibilityFlags != 0L) {
            if (secondOrFirstChecked) {
                anyOfThreeChecked = true;
            } else {
                anyOfThreeChecked = thirdChecked;
            }
            if (thirdVisibilityFlags != 0L) {
                if (anyOfThreeChecked) {
                    dirtyFlags |= 0x10000L;
                } else {
                    // 0x8000 means survey, sales and scam are all false, so isOther decides the
                    // result.
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            anyOfThreeChecked = false;
        }
        // Last term. If survey, sales and scam are all false and isOther is true, anyChecked
        // becomes true and the group is shown.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (viewModel != null) {
                fourthCheckedData = viewModel.isOther();
            }
            updateLiveDataRegistration(3, fourthCheckedData);
            fourthChecked = androidx.databinding.ViewDataBinding.safeUnbox(fourthCheckedData != null ? (Boolean) fourthCheckedData.getValue() : fourthCheckedValue);
        }
        // The group is shown while any of the four chips is checked
        long groupFlags = dirtyFlags & 0x1b9L;
        int groupVisibility;
        if (groupFlags != 0L) {
            boolean anyChecked;
            if (anyOfThreeChecked) {
                anyChecked = true;
            } else {
                anyChecked = fourthChecked;
            }
            if (groupFlags != 0L) {
                dirtyFlags |= anyChecked ? 262144L : 131072L;
            }
            if (!anyChecked) {
                // 8 and 0 are View.GONE and View.VISIBLE; a ConstraintLayout Group applies this to
                // every view it references.
                groupVisibility = 8;
            } else {
                groupVisibility = 0;
            }
        } else {
            // This default never reaches the view, because detailsGroup is written only under
            // 0x1b9, the same mask that computes the real value.
            groupVisibility = 0;
        }

        if ((dirtyFlags & 0x184L) != 0) {
            // nameInput shows getAdditionalInfo's text. TextViewBindingAdapter.setText skips the
            // write when the text already matches, so an echo of what the user typed does not
            // reset the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, thirdInputText);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Only the 0x100 pass attaches listeners, and a new model (0x80) keeps them. This
            // works because onItemClicked reads mViewModel at click time.
            this.saveButton.setOnClickListener(mCallback1);
            this.actionButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // phoneInput shows getDisplayNameSource, and noteInput below shows getLastNameSource.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneInput, firstInputText);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteInput, secondInputText);
        }
        if ((dirtyFlags & 0x1b9L) != 0) {
            this.detailsGroup.setVisibility(groupVisibility);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // setChecked leaves a chip alone when it already has that state. tagChip follows
            // isOther, filterChip isSales, extraChip isScam and moreChip isSurvey.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tagChip, fourthChecked);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.filterChip, firstChecked);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.extraChip, thirdChecked);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.moreChip, secondChecked);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // title is non-null whenever this runs, since it is computed under the same 0x180
            // mask.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyText, title);
        }
    }
    // callback impls
    @Override
    public final void onItemClicked(int sourceId) {
        // sourceId is the id each ClickListener was built with: 1 belongs to saveButton and 2 to
        // actionButton; any other id does nothing.
        switch(sourceId) {
            case 1: {
                final EditProfileBottomSheetViewModel viewModel = mViewModel;
                // With no model the click is dropped. setValue, unlike postValue, must be called
                // on the main thread, where Android delivers clicks.
                if (viewModel != null) {
                    viewModel.getEvents().setValue(EditProfileBottomSheetViewModel.EditProfileEvent.Submit.INSTANCE);
                }
                break;
            }
            case 2: {
                final EditProfileBottomSheetViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.getEvents().setValue(EditProfileBottomSheetViewModel.EditProfileEvent.Dismissed.INSTANCE);
                }
                break;
            }
        }
    }

    /**
     * Only variable id 39 is known, and its value is cast to the view model type, so a wrong type
     * for that id throws ClassCastException. Any other id returns false, telling the caller the
     * layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (39 == variableId) {
            setViewModel((EditProfileBottomSheetViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
