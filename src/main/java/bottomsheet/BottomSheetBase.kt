/*
 * Gives a bottom sheet a Hilt fragment component and a context wrapped around it, and injects the
 * sheet once when it attaches. Both onAttach overloads build the wrapper before injecting, and
 * getContext hands out the wrapper instead of the raw context. The layout inflater is cloned onto
 * a wrapper too, so inflated views see the component. inject casts the sheet to PolicyBottomSheet,
 * so a sheet of another class fails with ClassCastException on attach.
 */
package bottomsheet

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privatia.shield.onboarding.ui.OnboardingFragmentInjector
import com.privatia.shield.onboarding.ui.PolicyBottomSheet
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions

/**
 * The Hilt base of the app's plain bottom sheets (written from PolicyBottomSheet, the one that
 * extends it): wrapped context, component, and injection on attach, on hilt-android's managers.
 */
abstract class BottomSheetBase : BottomSheetDialogFragment(), GeneratedComponentManager<Any> {
    private var componentContext: ContextWrapper? = null
    /**
     * Volatile so the double-checked creation in generatedComponent sees a manager another thread
     * has set.
     */
    @Volatile private var componentManager: FragmentComponentManager? = null
    private var disableGetContext = false
    private var injected = false

    override fun generatedComponent(): Any =
        (componentManager ?: synchronized(this) { componentManager ?: FragmentComponentManager(this).also { componentManager = it } }).generatedComponent()

    private fun initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // The flag is read from the raw context once, when the wrapper is first built.
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Before attach the raw context is null and null is returned. If the fix flag reports
        // disabled, a wrapper is still built and returned.
        if (super.getContext() == null && !disableGetContext) return null
        initComponentContext()
        return componentContext
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A sheet re-attached to a different activity would keep a wrapper over the old one, so
        // this check fails at once instead.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initComponentContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        inject()
    }

    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as OnboardingFragmentInjector).injectOnboardingFragment(this as PolicyBottomSheet)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
