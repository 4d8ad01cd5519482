/*
 * Binds the premium-purchase screen to a SubscriptionsViewModel. The action button shows the
 * subscription label and calls purchasePremium() on click, and it trades visibility with a
 * progress bar. Four LiveData are tracked in slots 0 price, 1 purchase in progress, 2 loading and
 * 3 label; onFieldChange turns their changes into bits 1, 2, 4 and 8. setViewModel sets 0x10 and
 * invalidateAll sets 0x20. executeBindings derives a chain: a price is present, then no purchase
 * is in progress, then nothing is loading, and only then is the button shown. It reads and
 * registers the later LiveData only when the earlier steps pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlImageView;
import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;

public final class PremiumActionFragmentBindingImpl extends AccountBaseBinding implements ClickListener.ClickHandler {

    /**
     * Maps layout IDs of views with no binding expression to slots 3 to 10, so mapBindings can
     * place them in the bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ClickListener mCallback4;
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.OnboardingPremiumActionFragment_top_title, 3);
        sViewsWithIds.put(R.id.OnboardingPremiumActionFragment_margin_0, 4);
        sViewsWithIds.put(R.id.OnboardingPremiumActionFragment_iv, 5);
        sViewsWithIds.put(R.id.OnboardingPremiumActionFragment_margin_1, 6);
        sViewsWithIds.put(R.id.OnboardingPremiumActionFragment_desc, 7);
        sViewsWithIds.put(R.id.OnboardingPremiumActionFragment_margin_2, 8);
        sViewsWithIds.put(R.id.OnboardingPremiumActionFragment_activate_progress_barrier, 9);
        sViewsWithIds.put(R.id.OnboardingPremiumActionFragment_cancel_btn, 10);
    }

    public PremiumActionFragmentBindingImpl(@NonNull View view, androidx.databinding.DataBindingComponent bindingComponent) {
        // 11 slots: the root ConstraintLayout at 0, the progress bar at 1, the action button at 2,
        // and 3 to 10 from sViewsWithIds.
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds));
    }

    private PremiumActionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // bindings[10] is the cancel button from the static map, handed to the base class as a
        // plain Button.
        super(bindingComponent, view, (StmlButton) bindings[2], (Button) bindings[10], (ProgressBar) bindings[1]);
        // The remaining views are not bound, their types are only checked.
        Barrier activateProgressBarrier = (Barrier) bindings[9];
        TextView description = (TextView) bindings[7];
        StmlImageView image = (StmlImageView) bindings[5];
        Space topMargin = (Space) bindings[4];
        Space middleMargin = (Space) bindings[6];
        Space bottomMargin = (Space) bindings[8];
        TextView topTitle = (TextView) bindings[3];
        this.actionButton.setTag(null);
        this.progressBar.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.setRootTag(view);
        // 1 is the only source ID, and onItemClicked ignores the ID it receives.
        this.mCallback4 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void setViewModel(SubscriptionsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 lies inside the masks 0x3f, 0x37 and 0x38, so a new view model re-reads the
            // price, label, purchase state and loading flag as the chain reaches them.
            this.mDirtyFlags |= 0x10L;
        }
        // 31 is the variable ID that setVariable routes here.
        this.notifyPropertyChanged(31);
        this.requestRebind();
    }

    public final boolean onLoadingChanged(int fieldId) {
        // Only field ID 0 marks the binding dirty; any other ID returns false and leaves the flags
        // alone.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onProductPriceChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onPurchasingChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    /**
     * localFieldId matches the first argument of each C0 call in executeBindings(): 0 productPrice, 1
     * purchasing, 2 loading, 3 subscriptionLabel.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            boolean changed = true;
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        // An unknown slot is reported as unhandled, so the binding does not
                        // rebind.
                        return false;
                    }
                    androidx.lifecycle.LiveData subscriptionLabel = (androidx.lifecycle.LiveData) object;
                    // A label change sets bit 8, which only the label mask 0x38 and the outer 0x3f
                    // test, so the visibility chain is not recomputed.
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.mDirtyFlags |= 8L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
                androidx.lifecycle.LiveData loading = (androidx.lifecycle.LiveData) object;
                return this.onLoadingChanged(fieldId);
            }
            androidx.lifecycle.LiveData purchasing = (androidx.lifecycle.LiveData) object;
            return this.onPurchasingChanged(fieldId);
        }
        androidx.lifecycle.LiveData productPrice = (androidx.lifecycle.LiveData) object;
        return this.onProductPriceChanged(fieldId);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock; bits set by observers during the
            // pass go to the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SubscriptionsViewModel viewModel = this.viewModel;
        boolean hasPrice;
        String buttonText;
        // 0x3f is the union of every bit the observers, setViewModel and invalidateAll set; with
        // none of them neither price nor label is read.
        if ((0x3fL & dirtyFlags) != 0L) {
            // 0x37 leaves out the label bit 8, so a label change alone skips the price and
            // visibility work.
            long priceFlags = dirtyFlags & 0x37L;
            if (priceFlags != 0L) {
                androidx.lifecycle.LiveData productPrice;
                if (viewModel != null) {
                    productPrice = viewModel.getProductPrice();
                } else {
                    productPrice = null;
                }
                // Slot 0 is re-registered on the current view model's price LiveData, so later
                // price changes come back through onFieldChange.
                this.updateLiveDataRegistration(0, productPrice);
                // hasPrice is true only when the LiveData exists and holds a non-null value; a
                // null view model or an empty price gives false.
                hasPrice = (productPrice != null ? productPrice.getValue() : null) != null;
                if (priceFlags != 0L) {
                    if (hasPrice) {
                        // 0x200 records that a price is present and decides below whether the
                        // purchase state is read.
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            } else {
                hasPrice = false;
            }
            // 0x38 covers the label bit 8, setViewModel 0x10 and invalidateAll 0x20.
            if ((dirtyFlags & 0x38L) != 0L) {
                androidx.lifecycle.LiveData<String> subscriptionLabel;
                if (viewModel != null) {
                    subscriptionLabel = viewModel.getSubscriptionLabel();
                } else {
                    subscriptionLabel = null;
                }
                this.updateLiveDataRegistration(3, subscriptionLabel);
                if (subscriptionLabel != null) {
                    // A null label leaves buttonText null, which setText below applies as it is.
                    buttonText = subscriptionLabel.getValue();
                } else {
                    buttonText = null;
                }
            } else {
                buttonText = null;
            }
        } else {
            buttonText = null;
            hasPrice = false;
        }
        boolean ready;
        // The purchase state is registered and read only when a price is present; otherwise ready
        // stays false and slot 1 is not touched in this pass.
        if ((0x200L & dirtyFlags) != 0L) {
            androidx.lifecycle.MutableLiveData<Boolean> purchasing;
            if (viewModel != null) {
                purchasing = viewModel.getPurchaseInProgress();
            } else {
                purchasing = null;
            }
            this.updateLiveDataRegistration(1, purchasing);
            // safeUnbox turns a null Boolean into false, so an unset purchase flag counts as
            // ready.
            ready = !androidx.databinding.ViewDataBinding.safeUnbox(purchasing != null ? purchasing.getValue() : null);
        } else {
            ready = false;
        }
        long readyFlags = dirtyFlags & 0x37L;
        if (readyFlags != 0L) {
            // ready also requires a price; for example, no price and no purchase in progress still
            // gives false.
            if (!hasPrice) {
                ready = false;
            }
            if (readyFlags != 0L) {
                if (ready) {
                    // 0x80 records ready and gates the loading read in the next block.
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            ready = false;
        }
        boolean showButton;
        // Loading is registered and read only when ready; safeUnbox makes a null value count as
        // not loading.
        if ((dirtyFlags & 0x80L) != 0L) {
            androidx.lifecycle.LiveData<Boolean> loading;
            if (viewModel != null) {
                loading = viewModel.isLoading();
            } else {
                loading = null;
            }
            this.updateLiveDataRegistration(2, loading);
            showButton = !androidx.databinding.ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null);
        } else {
            showButton = false;
        }
        // The button shows once a price is known and nothing is pending, otherwise the progress bar does.
        long visibilityFlags = dirtyFlags & 0x37L;
        int progressVisibility;
        int buttonVisibility;
        if (visibilityFlags != 0L) {
            if (!ready) {
                showButton = false;
            }
            if (visibilityFlags != 0L) {
                dirtyFlags |= showButton ? 10240L : 5120L;
            }
            // 8 is View.GONE and 0 is View.VISIBLE, so exactly one of the two views shows. For
            // example, a price, no purchase and no loading shows the button; failing any step
            // shows the progress bar.
            progressVisibility = showButton ? 8 : 0;
            if (!showButton) {
                buttonVisibility = 8;
            } else {
                buttonVisibility = 0;
            }
        } else {
            // These defaults are never applied, because the setVisibility block uses the same 0x37
            // mask.
            progressVisibility = 0;
            buttonVisibility = 0;
        }
        // Only invalidateAll's bit 0x20 attaches the click listener.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.actionButton.setOnClickListener(this.mCallback4);
        }
        if ((0x38L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.actionButton, buttonText);
        }
        // Same mask as the visibility derivation, so views are updated only in passes that
        // computed fresh values.
        if ((dirtyFlags & 0x37L) != 0L) {
            this.actionButton.setVisibility(buttonVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemClicked(int sourceId) {
        // The source ID is not checked, and a click with no view model does nothing.
        SubscriptionsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.purchasePremium();
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, inside 0x3f, 0x38 and 0x37, so the first pass runs every step the chain
            // reaches and attaches the listener.
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other IDs return false; a value that is not a SubscriptionsViewModel makes the cast
        // throw ClassCastException.
        if (31 == variableId) {
            setViewModel((SubscriptionsViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
