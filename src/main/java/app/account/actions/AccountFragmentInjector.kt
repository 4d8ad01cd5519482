package app.account.actions

import com.privatia.shield.more.account.AccountFragment

/** The fragment component's injector of AccountFragment (the graph's injectAccountFragment): it sets billingClient. */
interface AccountFragmentInjector {
    fun injectAccountFragment(accountFragment: AccountFragment)
}
