/*
 * Binds the loading-user-state screen to a LoadingUserStateViewModel. Its loading LiveData shows
 * or hides the progress bar, and its ready LiveData hides the action button when false or missing.
 * LiveData changes arrive through onFieldChange as bits 1 and 2, a new view model sets bit 4 and
 * invalidateAll sets bit 8. executeBindings snapshots and clears these bits and touches only the
 * views they cover. The action button reaches the view model's logout through onItemClicked, and
 * the warning view's button runs DismissOnboardingAction; both are wired on a full rebind.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.core.components.StmlWarningView
import com.privatia.shield.onboarding.ui.LoadingUserStateViewModel
import app.callback.ClickListener
import app.callback.DismissOnboardingAction

class LoadingUserStateBinding : OnboardingProgressBinding, ClickListener.ClickHandler,
    DismissOnboardingAction.OnboardingHost {
    val callbackListener: ClickListener
    val warningClickListener: DismissOnboardingAction
    /**
     * Pending-change bits: 1 loading, 2 ready, 4 view model, 8 full rebind. Starting at -1 sets
     * every bit until invalidateAll replaces the value with 8.
     */
    var mDirtyFlags: Long = -1L

    /**
     * Maps six views; the two ids in sViewsWithIds take slots 4 and 5.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds)
    )

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<out Any?>) : super(
        bindingComponent, root,
        bindings[3] as StmlButton,
        bindings[1] as ProgressBar,
        bindings[2] as StmlWarningView
    ) {
        actionButton.setTag(null)
        progressBar.setTag(null)
        warningView.setTag(null)
        (bindings[0] as ScrollView).setTag(null)
        setRootTag(root)
        // This listener reports source id 2, and onItemClicked does not look at the id.
        callbackListener = ClickListener(this, 2)
        warningClickListener = DismissOnboardingAction(this)
        invalidateAll()
    }

    override fun setViewModel(viewModel: LoadingUserStateViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4L
        }
        notifyPropertyChanged(39)
        super.requestRebind()
    }

    fun onChangeViewModelLoading(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        var buttonVisibility: Int
        var progressVisibility: Int
        var mDirtyFlags: Long
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val ViewModel: LoadingUserStateViewModel? = viewModel
        buttonVisibility = 0
        if ((mDirtyFlags and 0xfL) != 0L) {
            // Mask 0xd means loading, the view model or a full rebind. A null view model or
            // LiveData unboxes to false, which hides the progress bar. The values 128 and 64 only
            // tag the local snapshot.
            if ((mDirtyFlags and 0xdL) != 0L) {
                val loading = ViewModel?.loading
                updateLiveDataRegistration(0, loading)
                val isLoading = ViewDataBinding.safeUnbox(loading?.value)
                mDirtyFlags = mDirtyFlags or if (isLoading) 128L else 64L
                progressVisibility = if (isLoading) View.VISIBLE else View.GONE
            } else {
                progressVisibility = 0
            }
            // Mask 0xe covers ready. buttonVisibility starts at 0, which is View.VISIBLE, and
            // becomes GONE only when ready is false or missing. For example, ready true keeps the
            // button visible, and a null view model hides it.
            if ((mDirtyFlags and 0xeL) != 0L) {
                val userState = ViewModel?.ready
                updateLiveDataRegistration(1, userState)
                val showButton = ViewDataBinding.safeUnbox(userState?.value)
                mDirtyFlags = mDirtyFlags or if (showButton) 32L else 16L
                if (!showButton) {
                    buttonVisibility = View.GONE
                }
            }
        } else {
            progressVisibility = 0
        }
        // Each view is written only under its own mask. A ready change alone (bit 2) leaves the
        // progress bar as it was, even though progressVisibility holds 0.
        if ((mDirtyFlags and 0xeL) != 0L) {
            actionButton.setVisibility(buttonVisibility)
        }
        // Runs only on a full rebind. The warning view is searched for a button with id
        // itemWarning_action_btn, and clicking it runs the dismiss action.
        if ((mDirtyFlags and 8L) != 0L) {
            actionButton.setOnClickListener(callbackListener)
            warningView.findViewById<Button>(R.id.itemWarning_action_btn)
                .setOnClickListener { warningClickListener.invoke() }
        }
        if ((mDirtyFlags and 0xdL) != 0L) {
            progressBar.setVisibility(progressVisibility)
        }
    }

    /**
     * Sets only bit 8, which both view masks and the listener check include.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    /**
     * Local id 0 is the loading LiveData and id 1 is the ready LiveData, matching the ids passed
     * to updateLiveDataRegistration. For either id, only fieldId 0 marks a bit.
     */
    public override fun onFieldChange(localFieldId: Int, evt: Any?, fieldId: Int): Boolean {
        return if (localFieldId != 0) {
            if (localFieldId != 1) {
                false
            } else {
                var changed = false
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 2L
                        changed = true
                    }
                }
                changed
            }
        } else {
            onChangeViewModelLoading(fieldId)
        }
    }

    override fun onItemClicked(sourceId: Int) {
        val viewModel = viewModel
        if (viewModel != null) {
            // The view model logs out in its own scope. It does nothing without a
            // view model.
            viewModel.logout()
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.LoadingUserStateFragment_title_tv, 4)
            sViewsWithIds.put(R.id.LoadingUserStateFragment_loading_desc_label, 5)
        }
    }

    /**
     * Id 39 sets the view model; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            39 -> setViewModel(variable as LoadingUserStateViewModel?)
            else -> return false
        }
        return true
    }
}
