/*
 * Gives a fragment its Hilt fragment component on demand and injects AboutFragment from it on the
 * first attach; any other subclass attaches without injection. View models it creates go through
 * Hilt's fragment factory.
 */
package base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.privatia.shield.more.about.ui.AboutFragment
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** The Hilt base of the more menu's plain screens (written from them): injects the screen once from the fragment component on attach. */
abstract class BaseFragment : Fragment(), GeneratedComponentManager<Any> {
    private val componentManager by lazy { FragmentComponentManager(this) }
    /**
     * Set before injecting, so a later onAttach on the same instance does not inject again.
     */
    private var injected = false

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            if (this is AboutFragment) (generatedComponent() as AboutFragmentInjector).injectAboutFragment(this)
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
