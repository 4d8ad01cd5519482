/*
 * Binds an AccountOptionsViewModel to an email account options form that includes a toolbar
 * layout. setModel stores the model and sets bit 0x40. executeBindings then reads the model's
 * LiveData values and registers each one in its own observer slot, so later changes come back
 * through onFieldChange as single dirty bits, and it writes only the views whose bits are set.
 * Button clicks and password edits flow the other way, from the listeners into the model. The
 * included toolbar binding is carried along through invalidation, pending checks, the lifecycle
 * owner and every binding pass.
 */
package app.databinding

import androidx.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.callback.ClickListener
import app.callback.TextChangeListener
import com.melletix.k9.mail.AuthType
import com.google.android.material.textfield.TextInputEditText
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.email.ui.AccountOptionsViewModel
import kotlinx.coroutines.launch

/**
 * Slots 0, 4 and 6 (the root frame and the two groups) stay in this class. Slot 10 holds the
 * toolbar binding created from the include.
 */
class EmailAccountOptionsBinding private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>,
) : EmailFormBinding(
    bindingComponent,
    root,
    bindings[9] as StmlButton,        // cancelButton
    bindings[7] as StmlButton,        // helpButton
    bindings[5] as TextView,          // title
    bindings[14] as Spinner,          // syncFrequencySpinner
    bindings[8] as StmlButton,        // nextButton
    bindings[2] as TextInputEditText, // accountNameText
    bindings[12] as ConstraintLayout, // syncFrequencyLayout
    bindings[3] as TextInputEditText, // passwordText
    bindings[1] as ProgressBar,       // progressBar
    bindings[10] as ToolbarBaseBinding,
), ClickListener.ClickHandler, TextChangeListener.TextChangeHandler {

    /**
     * Twenty slots cover indices 0–19: the bound views, the include at 10, and the id-only views
     * listed in viewIdIndexes.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 20, includes, viewIdIndexes),
    )

    // Dirty bits: 0x1 test enabled, 0x2 loading, 0x4 password, 0x8 toolbar,
    // 0x10 update connection, 0x20 spam folder, 0x40 model, 0x80 full rebind.
    var mDirtyFlags: Long = -1L

    val rootFrame: FrameLayout
    val passwordGroup: Group
    val spamFolderGroup: Group
    /**
     * Listener ids 2, 3 and 4 are the values matched in onItemClicked. The watcher's id 1 is never
     * read by onItemTextChanged.
     */
    val spamFolderListener: ClickListener
    val testConnectionListener: ClickListener
    val passwordWatcher: TextChangeListener
    val cancelButtonListener: ClickListener

    init {
        cancelButton.tag = null
        nextButton.tag = null
        titleView.tag = null
        helpButton.tag = null
        accountNameText.tag = null
        passwordText.tag = null
        progressBar.tag = null
        rootFrame = (bindings[0] as FrameLayout)
        rootFrame.tag = null
        passwordGroup = (bindings[4] as Group)
        passwordGroup.tag = null
        spamFolderGroup = bindings[6] as Group
        spamFolderGroup.tag = null
        // Registers the included toolbar as a child binding, so its rebind requests are routed
        // through this binding.
        setContainedBinding(toolbarBinding)
        setRootTag(root)
        spamFolderListener = ClickListener(this, 2)
        testConnectionListener = ClickListener(this, 3)
        passwordWatcher = TextChangeListener(this, 1)
        cancelButtonListener = ClickListener(this, 4)
        // Starts with a full rebind, so the first pass sets every view and attaches all listeners.
        invalidateAll()
    }

    override fun setModel(model: AccountOptionsViewModel?) {
        this.model = model
        synchronized(this) {
            // Bit 0x40 is in every model-reading mask below. A new model therefore refreshes all
            // values and re-registers every LiveData slot.
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(39)
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Takes a snapshot of the bits and clears them under the lock, so bits set during the pass
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val model: AccountOptionsViewModel? = model
        var isTestButtonEnabled = false
        var cancelButtonVisibility = 0
        var nextButtonVisibility = 0
        var passwordGroupVisibility = 0
        var progressBarVisibility = 0
        var spamFolderGroupVisibility = 0
        var accountEmail: String? = null
        var passwordValue: String? = null
        var connectionButtonText: String? = null
        var spamFolderButtonText: String? = null
        var spamFolderName: String? = null

        // 0xf7 is every low bit except 0x8, so a change to the toolbar alone reads nothing from
        // the model here.
        if (dirtyFlags and 0xf7L != 0L) {
            // Each block runs for its own LiveData bit plus 0x40 (model) or 0x80 (full rebind).
            // For example, if only isLoading changes, bit 0x2 is set, just the 0xc2 block runs,
            // and only the progress bar is touched.
            if (dirtyFlags and 0xc1L != 0L) {
                // read model.isTestEnabled
                val testEnabled = model?.isTestEnabled
                // Slot 0 ties this LiveData to case 0 of onFieldChange, and passing null when
                // there is no model drops the earlier registration. safeUnbox turns a missing
                // value into false.
                updateLiveDataRegistration(0, testEnabled)
                isTestButtonEnabled = ViewDataBinding.safeUnbox(testEnabled?.value)
            }
            // These values are read directly from the model rather than registered like the
            // LiveData above. They are refreshed only when the model is replaced or everything is
            // rebound.
            if (dirtyFlags and 0xc0L != 0L) {
                // read model.setupMode
                val modelSetupMode = model?.setupMode
                // read model.authType
                val modelAuthType = model?.authType
                // read model.account
                val modelAccount = model?.account
                // Cancel shows only in initial setup, next only in settings, and the password
                // group only for AuthType.PLAIN. For example, SETTINGS with a non-plain type gives
                // cancel 8, next 0 and password group 8. With no model, all three are gone.
                val modelIsInitialSetup =
                    modelSetupMode == AccountOptionsViewModel.AccountSetupMode.INITIAL_SETUP
                val modelIsSettings =
                    modelSetupMode == AccountOptionsViewModel.AccountSetupMode.SETTINGS
                val modelIsPasswordAuth = modelAuthType == AuthType.PLAIN
                dirtyFlags = dirtyFlags or if (modelIsInitialSetup) 0x200L else 0x100L
                dirtyFlags = dirtyFlags or if (modelIsSettings) 0x800L else 0x400L
                dirtyFlags = dirtyFlags or if (modelIsPasswordAuth) 0x2000L else 0x1000L
                // read model.account.email
                accountEmail = modelAccount?.email
                cancelButtonVisibility = if (modelIsInitialSetup) 0 else 8
                nextButtonVisibility = if (modelIsSettings) 0 else 8
                passwordGroupVisibility = if (modelIsPasswordAuth) 0 else 8
            }
            if (dirtyFlags and 0xc2L != 0L) {
                // read model.isLoading
                val isLoading = model?.isLoading
                updateLiveDataRegistration(1, isLoading)
                val loading = ViewDataBinding.safeUnbox(isLoading?.value)
                dirtyFlags = dirtyFlags or if (loading) 0x20000L else 0x10000L
                progressBarVisibility = if (loading) 0 else 8
            }
            if (dirtyFlags and 0xc4L != 0L) {
                // read model.password
                val password = model?.password
                updateLiveDataRegistration(2, password)
                passwordValue = password?.value
            }
            if (dirtyFlags and 0xd0L != 0L) {
                // read model.isUpdateConnection
                val isUpdateConnection = model?.isUpdateConnection
                updateLiveDataRegistration(4, isUpdateConnection)
                val updateConnection = ViewDataBinding.safeUnbox(isUpdateConnection?.value)
                dirtyFlags = dirtyFlags or if (updateConnection) 0x200000L else 0x100000L
                // The next button's text switches between the update-connection and
                // test-connection strings.
                connectionButtonText = nextButton.resources.getString(
                    if (updateConnection) R.string.EmailAccountOptionsFragment_update_connection
                    else R.string.EmailAccountOptionsFragment_test_connection
                )
            }
            if (dirtyFlags and 0xe0L != 0L) {
                // read model.spamFolder
                val spamFolder = model?.spamFolder
                updateLiveDataRegistration(5, spamFolder)
                val spamFolderValue = spamFolder?.value
                // A null spam folder hides the folder group and offers the select text. A set
                // folder shows the group, puts its name in titleView and offers the change text.
                val spamFolderMissing = spamFolderValue == null
                dirtyFlags = dirtyFlags or if (spamFolderMissing) 0x88000L else 0x44000L
                spamFolderName = spamFolderValue?.name
                spamFolderGroupVisibility = if (spamFolderMissing) 8 else 0
                spamFolderButtonText = helpButton.resources.getString(
                    if (spamFolderMissing) R.string.EmailAccountOptionsFragment_select_spam_folder
                    else R.string.EmailAccountOptionsFragment_change_spam_folder
                )
            }
        }
        // View writes come after all reads and use the same masks that produced each value.
        if (dirtyFlags and 0xc0L != 0L) {
            cancelButton.visibility = cancelButtonVisibility
            nextButton.visibility = nextButtonVisibility
            TextViewBindingAdapter.setText(accountNameText, accountEmail)
            passwordGroup.visibility = passwordGroupVisibility
        }
        if (dirtyFlags and 0x80L != 0L) {
            cancelButton.setOnClickListener(cancelButtonListener)
            helpButton.setOnClickListener(spamFolderListener)
            nextButton.setOnClickListener(testConnectionListener)
            // Only the on-text-changed slot is filled, so password edits reach the model through
            // onItemTextChanged.
            TextViewBindingAdapter.setTextWatcher(passwordText, null, passwordWatcher, null, null)
        }
        if (dirtyFlags and 0xc1L != 0L) {
            // Both cancel and next follow isTestEnabled, which is false when there is no model.
            cancelButton.isEnabled = isTestButtonEnabled
            nextButton.isEnabled = isTestButtonEnabled
        }
        if (dirtyFlags and 0xe0L != 0L) {
            TextViewBindingAdapter.setText(helpButton, spamFolderButtonText)
            TextViewBindingAdapter.setText(titleView, spamFolderName)
            spamFolderGroup.visibility = spamFolderGroupVisibility
        }
        if (dirtyFlags and 0xd0L != 0L) {
            TextViewBindingAdapter.setText(nextButton, connectionButtonText)
        }
        if (dirtyFlags and 0xc4L != 0L) {
            // Writes the model's password LiveData into the field. Typed text goes to
            // passwordInput, a separate property.
            TextViewBindingAdapter.setText(passwordText, passwordValue)
        }
        if (dirtyFlags and 0xc2L != 0L) {
            progressBar.visibility = progressBarVisibility
        }
        // Runs the toolbar binding's own pending bindings as part of this pass.
        executeBindingsOn(toolbarBinding)
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        // The form also counts as pending while the toolbar binding has unapplied changes.
        if (toolbarBinding.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Copies the typed text to model.passwordInput; with no model the text is dropped.
     */
    override fun onItemTextChanged(sourceId: Int, text: CharSequence) {
        val model = model
        if (model != null) {
            model.passwordInput.value = text.toString()
        }
    }

    override fun onItemClicked(index: Int) {
        when (index) {
            2 -> {
                val model = model
                if (model != null) {
                    // showFolders is launched in the model's own scope, so the click handler does
                    // not wait for it.
                    model.scope.launch { model.showFolders(true) }
                }
            }
            // The next and cancel buttons both run the same verifyAccount(false) call.
            3, 4 -> {
                val model = model
                if (model == null) {
                    return
                }
                model.verifyAccount(false)
            }
        }
    }

    /**
     * Replaces all bits with 0x80 and also invalidates the toolbar, so both rebind fully.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        toolbarBinding.invalidateAll()
        requestRebind()
    }

    /**
     * Only fieldId 0 marks the bit. Any other id returns false, and no rebind is requested.
     */
    fun onTestEnabledChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    fun onLoadingChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    fun onPasswordChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    fun onToolbarChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    fun onUpdateConnectionChanged(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    /**
     * Maps each observer slot to its dirty bit: 0 is test enabled, 1 loading, 2 password, 3
     * toolbar, 4 update connection and 5 spam folder. Returning true makes the framework request a
     * rebind, while unknown slots return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onTestEnabledChanged(fieldId)
            }
            1 -> {
                return onLoadingChanged(fieldId)
            }
            2 -> {
                return onPasswordChanged(fieldId)
            }
            3 -> {
                return onToolbarChanged(fieldId)
            }
            4 -> {
                return onUpdateConnectionChanged(fieldId)
            }
            5 -> {
                // spam folder
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0x20L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Forwards the owner to the toolbar binding, so its LiveData observers follow the same
     * lifecycle.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        toolbarBinding.setLifecycleOwner(lifecycleOwner)
    }

    companion object {

        /**
         * The layout in slot 0 includes toolbar_with_delete, and its binding is stored at index
         * 10.
         */
        private val includes = ViewDataBinding.IncludedLayouts(20).apply {
            setIncludes(0, arrayOf("toolbar_with_delete"), intArrayOf(10), intArrayOf(R.layout.toolbar_with_delete))
        }

        /**
         * These views have no binding expressions; they are found by id and placed at indices
         * 11–19. Entries 12 and 14 are handed to the superclass.
         */
        private val viewIdIndexes = SparseIntArray().apply {
            put(R.id.EmailAccountsOptionsFragment_title, 11)
            put(R.id.EmailAccountSetupOptions_sync_frequency_et_layout, 12)
            put(R.id.EmailAccountOptionsFragment_sync_frequency_label, 13)
            put(R.id.EmailAccountOptionsFragment_sync_frequency_spinner, 14)
            put(R.id.EmailAccountOptionsFragment_sync_frequency_arrow, 15)
            put(R.id.EmailAccountOptionsFragment_email_et_layout, 16)
            put(R.id.EmailAccountsOptionsFragment_password_et_layout, 17)
            put(R.id.EmailAccountOptionsFragment_folder_iv, 18)
            put(R.id.EmailAccountOptionsFragment_spam_folder_name_title, 19)
        }
    }

    /**
     * Only variable id 39, the same id that setModel passes to notifyPropertyChanged, is accepted.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            39 -> setModel(variable as AccountOptionsViewModel?)
            else -> return false
        }
        return true
    }
}
