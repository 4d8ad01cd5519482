/*
 * Binds the subscriptions screen to a SubscriptionsViewModel. Six LiveData sources on the model
 * (price, purchase in progress, premium flag, purchase list, restore-button flag and button text)
 * drive the text, visibility and enabled state of a few views, and six click listeners route taps
 * back into the model. Setters and LiveData observers only set dirty bits and request a rebind.
 * executeBindings() later copies and clears the bits, reads each source whose mask is hit,
 * re-registers its observer, and updates only the views whose mask is hit. Locking on this guards
 * the dirty bits, which setters, observers and the bind pass all share.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;

import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.more.account.ui.RestorePurchaseCoroutine;
import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

import app.callback.ClickListener;
import productinfo.ProductDetailsInfo;
import account.SubscribeFamilyContinuationKt;

/**
 * Dirty bits: 0x1 productPrice, 0x2 purchaseInProgress, 0x4 hasPremiumPurchase, 0x8
 * purchasesLiveData, 0x10 showButton, 0x20 buttonText. Each of these matches the local field index
 * 0-5 paired with that source in executeBindings(). 0x40 means the view model was replaced and 0x80 means a full
 * bind. Bits above 0x80 are only ever set on the local copy inside executeBindings().
 */
public final class AccountBinding extends AccountSectionBinding implements ClickListener.ClickHandler {
    /**
     * Maps view ids that carry no binding expression to their slots 12-30 in the array that
     * mapBindings() fills, so the constructor can reach those views by index.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll() replaces it with
     * 0x80. hasPendingBindings() reports true while any bit remains.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final StmlButton submitButton;
    @NonNull
    public final ProgressBar refreshBar;
    /**
     * Each ClickListener carries a fixed id and hands it to onItemClicked(). executeBindings()
     * attaches 5 to descText, 1 to restoreBtn, 4 to loginText, 3 to labelText, 6 to submitButton
     * and 2 to statusText.
     */
    public final ClickListener mCallback5;
    public final ClickListener mCallback1;
    public final ClickListener mCallback4;
    public final ClickListener mCallback3;
    public final ClickListener mCallback6;
    public final ClickListener mCallback2;

    static {
        sViewsWithIds.put(R.id.SubscriptionsFragment_top_title, 12);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium, 13);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_title_flow, 14);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_title1, 15);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_title2, 16);
        sViewsWithIds.put(R.id.SubscriptionsFragment_body, 17);
        sViewsWithIds.put(R.id.SubscriptionsFragment_body_2, 18);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_card, 19);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family, 20);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_title_flow, 21);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_title1, 22);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_title2, 23);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_body, 24);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_body_2, 25);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_body_3, 26);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_price, 27);
        sViewsWithIds.put(R.id.SubscriptionsFragment_premium_family_body_4, 28);
        sViewsWithIds.put(R.id.SubscriptionsFragment_desc, 29);
        sViewsWithIds.put(R.id.SubscriptionsFragment_restore_btn, 30);
    }

    public AccountBinding(@NonNull View view, androidx.databinding.DataBindingComponent component) {
        // mapBindings() fills a 31-slot array. Slots 0-11 are the views that have binding
        // expressions, and slots 12-30 come from sViewsWithIds; no included layouts are passed.
        this(view, component, androidx.databinding.ViewDataBinding.mapBindings(component, view, 31, null, sViewsWithIds));
    }

    private AccountBinding(View view, androidx.databinding.DataBindingComponent component, Object[] bindings) {
        // The superclass stores nine views picked by slot. A cast here throws ClassCastException
        // if the layout puts a different view type at that slot.
        super(component, view, ((TextView) bindings[9]), ((CardView) bindings[2]), ((TextView) bindings[7]), ((TextView) bindings[8]), ((TextView) bindings[5]), ((FrameLayout) bindings[30]), ((TextView) bindings[3]),
                ((ProgressBar) bindings[1]), ((TextView) bindings[6]));
        TextView bodyText = (TextView) bindings[17];
        TextView bodyText2 = (TextView) bindings[18];
        TextView descriptionText = (TextView) bindings[29];
        ImageView premiumImage = (ImageView) bindings[13];
        ImageView familyImage = (ImageView) bindings[20];
        TextView familyBodyText = (TextView) bindings[24];
        TextView familyBodyText2 = (TextView) bindings[25];
        TextView familyBodyText3 = (TextView) bindings[26];
        TextView familyBodyText4 = (TextView) bindings[28];
        CardView familyCard = (CardView) bindings[19];
        TextView familyPriceText = (TextView) bindings[27];
        TextView familyTitle1 = (TextView) bindings[22];
        TextView familyTitle2 = (TextView) bindings[23];
        Flow familyTitleFlow = (Flow) bindings[21];
        TextView premiumTitle1 = (TextView) bindings[15];
        TextView premiumTitle2 = (TextView) bindings[16];
        Flow premiumTitleFlow = (Flow) bindings[14];
        TextView topTitle = (TextView) bindings[12];
        // Each bound view's tag is cleared once mapBindings() has found it, so the tags no longer
        // hold binding markers.
        descText.setTag(null);
        emailText.setTag(null);
        labelText.setTag(null);
        loginText.setTag(null);
        nameText.setTag(null);
        restoreBtn.setTag(null);
        setBar.setTag(null);
        statusText.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        loadingBar = (ProgressBar) bindings[10];
        loadingBar.setTag(null);
        submitButton = (StmlButton) bindings[11];
        submitButton.setTag(null);
        refreshBar = (ProgressBar) bindings[4];
        refreshBar.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view
        // later.
        setRootTag(view);
        // The callbacks are built before invalidateAll() because the full bind it requests (bit 0x80)
        // attaches them.
        mCallback5 = new ClickListener(this, 5);
        mCallback1 = new ClickListener(this, 1);
        mCallback4 = new ClickListener(this, 4);
        mCallback3 = new ClickListener(this, 3);
        mCallback6 = new ClickListener(this, 6);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void setViewModel(SubscriptionsViewModel model) {
        // Bit 0x40 is in every source mask (0xc1 through 0xe0). A new model therefore makes
        // executeBindings() re-read all six LiveData sources and move each observer to the new
        // model's objects.
        this.viewModel = model;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        // 39 is the same variable id that setVariable() accepts for the view model.
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * This handles local field 2, which executeBindings() pairs with hasPremiumPurchase. Field id 0 sets 0x4,
     * which refreshes submitButton's enabled state; other ids report no change.
     */
    public final boolean onChangeButtonsEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * This handles local field 1, which executeBindings() pairs with purchaseInProgress. Bit 0x2 drives the
     * loading bar, the submit button's visibility and the refresh bar.
     */
    public final boolean onChangeTitleState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            // The bits are copied and cleared under the lock. A change that arrives while this
            // pass runs sets fresh bits and schedules another pass instead of being lost.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The model is read once into a local, so the whole pass works on one model even if
        // setViewModel() runs meanwhile.
        SubscriptionsViewModel model = viewModel;
        // 8 is View.GONE and 0 is View.VISIBLE, the only two visibility values this pass produces.
        int gone = 8;
        // showRefresh stays true when purchases exist; otherwise it later takes the progress
        // value.
        boolean showRefresh = true;
        String priceText;
        int missingPriceVisibility;
        int priceVisibility;
        androidx.lifecycle.MutableLiveData<Boolean> purchaseInProgress;
        Boolean inProgress;
        int hasInProgress;
        boolean submitEnabled;
        boolean hasPurchases;
        boolean restoreEnabled;
        String buttonText;
        // 0xff covers the six source bits plus 0x40 and 0x80. If none is set, the else branch
        // fills every local with a default, and every view update below is skipped by its own
        // mask.
        if ((0xffL & dirty) != 0L) {
            // 0xc1 means productPrice changed, the model was replaced, or a full bind was
            // requested.
            long priceDirty = dirty & 0xc1L;
            if (priceDirty != 0L) {
                androidx.lifecycle.LiveData priceData;
                if (model != null) {
                    priceData = model.getProductPrice();
                } else {
                    priceData = null;
                }
                // Registers this binding as observer of priceData under local field 0, so later
                // price changes reach onFieldChange(0, ...) and set bit 0x1.
                updateLiveDataRegistration(0, priceData);
                ProductDetailsInfo price;
                if (priceData != null) {
                    price = (ProductDetailsInfo) priceData.getValue();
                } else {
                    price = null;
                }
                // Example: a null price leaves priceText null, missingPriceVisibility 0 and
                // priceVisibility 8. As a result setBar shows, emailText is gone and nameText's
                // text is cleared.
                priceText = price != null ? price.getFormattedPrice() : null;
                int priceMissing;
                if (price == null) {
                    priceMissing = 1;
                } else {
                    priceMissing = 0;
                }
                int pricePresent;
                if (price != null) {
                    pricePresent = 1;
                } else {
                    pricePresent = 0;
                }
                if (priceDirty != 0L) {
                    // These high bits, and the ones set further down, exist only in this local
                    // copy. Of them, only 0x2000 and 0x40000 are tested later, in the 0x42000
                    // check.
                    dirty |= priceMissing != 0 ? 2097152L : 1048576L;
                }
                if ((dirty & 0xc1L) != 0L) {
                    dirty |= pricePresent != 0 ? 131072L : 65536L;
                }
                missingPriceVisibility = priceMissing != 0 ? 0 : 8;
                priceVisibility = pricePresent != 0 ? 0 : 8;
            } else {
                // These defaults apply only when 0xc1 is clear, and then the views they would feed
                // are skipped as well.
                missingPriceVisibility = 0;
                priceVisibility = 0;
                priceText = null;
            }
            long progressDirty = dirty & 0xc2L;
            if (progressDirty != 0L) {
                if (model != null) {
                    purchaseInProgress = model.getPurchaseInProgress();
                } else {
                    purchaseInProgress = null;
                }
                // Registers the progress LiveData under local field 1, so its changes set bit 0x2
                // through onChangeTitleState().
                updateLiveDataRegistration(1, purchaseInProgress);
                if (purchaseInProgress != null) {
                    inProgress = purchaseInProgress.getValue();
                } else {
                    inProgress = null;
                }
                // hasInProgress records only that the LiveData holds a non-null value; whether
                // that value is true is read later.
                if (inProgress != null) {
                    hasInProgress = 1;
                } else {
                    hasInProgress = 0;
                }
                if (progressDirty != 0L) {
                    if (hasInProgress != 0) {
                        // 0x2000 (value present) is one of the two bits that open the later
                        // progress re-read. 0x1000 is never tested.
                        dirty |= 0x2000L;
                    } else {
                        dirty |= 0x1000L;
                    }
                }
            } else {
                purchaseInProgress = null;
                inProgress = null;
                hasInProgress = 0;
            }
            if ((dirty & 0xc4L) != 0L) {
                androidx.lifecycle.LiveData premiumData;
                if (model != null) {
                    premiumData = model.getHasPremiumPurchase();
                } else {
                    premiumData = null;
                }
                updateLiveDataRegistration(2, premiumData);
                // safeUnbox turns a null Boolean into false, so a missing model, LiveData or value
                // leaves submitButton disabled.
                submitEnabled = androidx.databinding.ViewDataBinding.safeUnbox(premiumData != null ? (Boolean) premiumData.getValue() : null);
            } else {
                submitEnabled = false;
            }
            long purchasesDirty = dirty & 0xcaL;
            if (purchasesDirty != 0L) {
                androidx.lifecycle.LiveData<java.util.List<com.android.billingclient.api.Purchase>> purchasesData;
                if (model != null) {
                    purchasesData = model.getPurchasesLiveData();
                } else {
                    purchasesData = null;
                }
                updateLiveDataRegistration(3, purchasesData);
                // True only for a non-null, non-empty list. Example: an empty list gives false,
                // which sets 0x40000 below.
                hasPurchases = purchasesData != null && purchasesData.getValue() != null && !purchasesData.getValue().isEmpty();
                if (purchasesDirty != 0L) {
                    // 0x40000 (no purchases) opens the later progress re-read, so the refresh bar
                    // can fall back to the progress value.
                    dirty |= hasPurchases ? 524288L : 262144L;
                }
            } else {
                hasPurchases = false;
            }
            if ((dirty & 0xd0L) != 0L) {
                androidx.lifecycle.LiveData showButtonData;
                if (model != null) {
                    showButtonData = model.getShowButton();
                } else {
                    showButtonData = null;
                }
                updateLiveDataRegistration(4, showButtonData);
                // Like submitEnabled, a null model, LiveData or value unboxes to false and
                // disables restoreBtn.
                restoreEnabled = androidx.databinding.ViewDataBinding.safeUnbox(showButtonData != null ? (Boolean) showButtonData.getValue() : null);
            } else {
                restoreEnabled = false;
            }
            if ((dirty & 0xe0L) != 0L) {
                androidx.lifecycle.LiveData buttonTextData;
                if (model != null) {
                    buttonTextData = model.getButtonText();
                } else {
                    buttonTextData = null;
                }
                // Registers the button-text LiveData under local field 5, which onFieldChange()
                // handles inline by setting 0x20.
                updateLiveDataRegistration(5, buttonTextData);
                if (buttonTextData != null) {
                    buttonText = (String) buttonTextData.getValue();
                } else {
                    buttonText = null;
                }
            } else {
                buttonText = null;
            }
        } else {
            missingPriceVisibility = 0;
            purchaseInProgress = null;
            priceVisibility = 0;
            priceText = null;
            submitEnabled = false;
            restoreEnabled = false;
            hasPurchases = false;
            buttonText = null;
            inProgress = null;
            hasInProgress = 0;
        }
        boolean inProgressValue;
        int showLoading;
        // 0x42000 is 0x2000 (progress value non-null) or 0x40000 (no purchases). Only then is the
        // progress value fetched and unboxed, falling back to the value read earlier when the
        // LiveData is null.
        if ((0x42000L & dirty) != 0L) {
            if (model != null) {
                purchaseInProgress = model.getPurchaseInProgress();
            }
            // This path can run when 0xc2 was clear, for example when only the purchase list
            // changed. That is why the LiveData is fetched from the model here rather than taken
            // from the earlier branch.
            updateLiveDataRegistration(1, purchaseInProgress);
            inProgressValue = androidx.databinding.ViewDataBinding.safeUnbox(purchaseInProgress != null ? purchaseInProgress.getValue() : inProgress);
            // Example: a progress value of true, with 0x2000 set, gives showLoading 1. A false
            // value, or reaching here only through 0x40000, gives 0.
            if ((0x2000L & dirty) != 0L && inProgressValue) {
                showLoading = 1;
            } else {
                showLoading = 0;
            }
        } else {
            inProgressValue = false;
            showLoading = 0;
        }
        long progressDirty = dirty & 0xc2L;
        int submitVisibility;
        int loadingVisibility;
        if (progressDirty != 0L) {
            // A null progress value forces showLoading off even if the re-read above ran.
            if (hasInProgress == 0) {
                showLoading = 0;
            }
            if (progressDirty != 0L) {
                dirty |= showLoading != 0 ? 2560L : 1280L;
            }
            // Example: showLoading 1 hides submitButton (8) and shows loadingBar (0); showLoading
            // 0 does the reverse.
            submitVisibility = showLoading != 0 ? 8 : 0;
            loadingVisibility = showLoading != 0 ? 0 : 8;
        } else {
            loadingVisibility = 0;
            submitVisibility = 0;
        }
        long purchasesDirty = dirty & 0xcaL;
        int refreshVisibility;
        if (purchasesDirty != 0L) {
            // Example: with no purchases and progress false, showRefresh becomes false and
            // refreshBar is gone. Any purchase in the list keeps it visible.
            if (!hasPurchases) {
                showRefresh = inProgressValue;
            }
            if (purchasesDirty != 0L) {
                dirty |= showRefresh ? 32768L : 16384L;
            }
            refreshVisibility = showRefresh ? 0 : gone;
        } else {
            refreshVisibility = 0;
        }
        // Only invalidateAll() sets 0x80, so these listeners are attached on a full bind, not on every data
        // change.
        if ((dirty & 0x80L) != 0L) {
            descText.setOnClickListener(mCallback5);
            labelText.setOnClickListener(mCallback3);
            loginText.setOnClickListener(mCallback4);
            restoreBtn.setOnClickListener(mCallback1);
            statusText.setOnClickListener(mCallback2);
            submitButton.setOnClickListener(mCallback6);
        }
        // Each view update is guarded by the same mask that computed its value, so the defaults
        // set when a mask is clear never reach a view.
        if ((dirty & 0xc1L) != 0L) {
            emailText.setVisibility(priceVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(nameText, priceText);
            setBar.setVisibility(missingPriceVisibility);
        }
        if ((0xd0L & dirty) != 0L) {
            restoreBtn.setEnabled(restoreEnabled);
        }
        if ((0xe0L & dirty) != 0L) {
            // restoreBtn takes its enabled state from showButton and its label from buttonText,
            // under separate masks.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(restoreBtn, buttonText);
        }
        if ((dirty & 0xc2L) != 0L) {
            loadingBar.setVisibility(loadingVisibility);
            submitButton.setVisibility(submitVisibility);
        }
        if ((0xc4L & dirty) != 0L) {
            submitButton.setEnabled(submitEnabled);
        }
        if ((dirty & 0xcaL) != 0L) {
            refreshBar.setVisibility(refreshVisibility);
        }
    }

    /**
     * This handles local field 4, which executeBindings() pairs with showButton. Bit 0x10 drives restoreBtn's
     * enabled state.
     */
    public final boolean onChangeErrorState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * This handles local field 0, which executeBindings() pairs with productPrice. Bit 0x1 redraws the price
     * text and the two visibilities that depend on the price.
     */
    public final boolean onChangeLoadingState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * This handles local field 3, which executeBindings() pairs with purchasesLiveData. Bit 0x8 drives only the
     * refresh bar.
     */
    public final boolean onChangeSubscribedState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any remaining bit, including one set by an observer after the last pass, counts as
        // pending.
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemClicked(int id) {
        // Ids 4 and 5 break out of the switch to share the dismiss call at the end. Every other id
        // returns inside its own case.
        SubscriptionsViewModel model;
        switch (id) {
            case 1:
                {
                    SubscriptionsViewModel current = viewModel;
                    if (current != null) {
                        // Id 1 is restoreBtn's listener and calls purchasePremium() on the current
                        // model. With a null model the tap does nothing.
                        current.purchasePremium();
                    }
                    return;
                }
            case 2:
                {
                    SubscriptionsViewModel current = viewModel;
                    if (current != null) {
                        // Id 2 is statusText's listener and posts DismissEvent through the model's
                        // event source.
                        current.getEventSource().setValue(SubscriptionsViewModel.SubscriptionEvent.DismissEvent.INSTANCE);
                    }
                    return;
                }
            case 3:
                {
                    SubscriptionsViewModel current = viewModel;
                    if (current != null) {
                        // Id 3 is labelText's listener. It starts subscribeFamily in the model's
                        // own coroutine scope with the default context and start mode, so the
                        // click returns at once and the work is tied to that scope.
                        kotlinx.coroutines.BuildersKt.launch(current.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                (scope, continuation) -> SubscribeFamilyContinuationKt.subscribeFamily(current, continuation));
                    }
                    return;
                }
            case 4:
                model = viewModel;
                if (model != null) {
                    break;
                }
                return;
            case 5:
                model = viewModel;
                if (model != null) {
                    break;
                }
                return;
            case 6:
                {
                    SubscriptionsViewModel current = viewModel;
                    if (current != null) {
                        // Id 6 is submitButton's listener. It launches RestorePurchaseCoroutine in
                        // the model's scope in the same way.
                        RestorePurchaseCoroutine block = new RestorePurchaseCoroutine(current);
                        kotlinx.coroutines.BuildersKt.launch(current.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                    }
                    return;
                }
            default:
                return;
        }
        // Ids 4 (loginText) and 5 (descText) reach this line only with a non-null model, and post
        // the same DismissEvent as id 2.
        model.getEventSource().setValue(SubscriptionsViewModel.SubscriptionEvent.DismissEvent.INSTANCE);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning leaves only 0x80 set. Because 0x80 is in every mask, the next pass
            // re-reads all sources, redraws every bound view and reattaches the listeners.
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0-5 match the registration slots in executeBindings(). Ids 0-4 go to the
        // handlers above, 5 (buttonText) is handled inline, and any other id reports no change.
        if (localFieldId != 0) {
            boolean changed = true;
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        if (localFieldId != 4) {
                            if (localFieldId != 5) {
                                return false;
                            }
                            androidx.lifecycle.LiveData data = (androidx.lifecycle.LiveData) object;
                            // A LiveData change arrives with fieldId 0. It sets 0x20, which
                            // refreshes restoreBtn's label on the next pass.
                            if (fieldId == 0) {
                                synchronized (this) {
                                    dirtyFlags |= 0x20L;
                                }
                            } else {
                                changed = false;
                            }
                            return changed;
                        }
                        androidx.lifecycle.LiveData data = (androidx.lifecycle.LiveData) object;
                        return onChangeErrorState(fieldId);
                    }
                    androidx.lifecycle.LiveData data = (androidx.lifecycle.LiveData) object;
                    return onChangeSubscribedState(fieldId);
                }
                androidx.lifecycle.LiveData data = (androidx.lifecycle.LiveData) object;
                return onChangeButtonsEnabled(fieldId);
            }
            androidx.lifecycle.LiveData data = (androidx.lifecycle.LiveData) object;
            return onChangeTitleState(fieldId);
        }
        androidx.lifecycle.LiveData data = (androidx.lifecycle.LiveData) object;
        return onChangeLoadingState(fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 39 is the view-model variable id; any other id returns false to report that this binding
        // has no such variable.
        if (39 == variableId) {
            setViewModel((SubscriptionsViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
