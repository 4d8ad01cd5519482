package base

import com.privatia.shield.more.about.ui.AboutFragment

/** The fragment component's injector of AboutFragment (the graph's injectAboutFragment): it sets privacyLinks. */
interface AboutFragmentInjector {
    fun injectAboutFragment(aboutFragment: AboutFragment)
}
