/*
 * Hilt's fragment component is built lazily on first use. onAttach casts that component to
 * AccountFragmentInjector and injects the fragment a single time, guarded by a flag. The default
 * view model factory is Hilt's wrapper around the framework's one.
 */
package app.account.actions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.privatia.shield.more.account.AccountFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** AccountFragment's Hilt base (written from it): injects it once from the fragment component on attach. */
abstract class BaseFragment : Fragment(), GeneratedComponentManager<Any> {
    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Set before injecting, because onAttach can run again after a detach; without the flag, the
     * fields would be injected a second time.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (generatedComponent() as AccountFragmentInjector).injectAccountFragment(this as AccountFragment)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
